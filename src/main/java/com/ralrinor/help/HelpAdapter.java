/*
 * Supplies a list view with help rows, each pairing an icon with a sentence built from string
 * resources. The constructor builds the text list once, and the same build fills a matching icon
 * list, so row i shows text i beside icon i. getCount reports the text list size, and getView
 * inflates or reuses a row view, finding its two child views through a holder stored as the view's
 * tag.
 */
package com.ralrinor.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinor.sgame.R;

import java.util.ArrayList;
import java.util.List;

public class HelpAdapter extends BaseAdapter {

    LayoutInflater inflater = null;
    Context mContext = null;

    public HelpAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        // Field initializers run before this body, so iconList is already an empty list when
        // buildHelpItems adds to it, and the null given to itemList at its declaration is replaced
        // here.
        itemList = buildHelpItems();
    }

    List<String> itemList = null;
    /**
     * Entries join resource strings with single spaces; for example the bomb entry joins three
     * strings (bomb1, bomb2 and the manual-activation string), while heal, magnet, double gold and
     * booster each end with the automatic-activation string.
     */
    private List<String> buildHelpItems() {
        List<String> items = new ArrayList<>();
        String heal = mContext.getResources().getString(R.string.afc_help_item_health1)+
                " "+
                mContext.getResources().getString(R.string.afc_help_item_active_auto);

        String magnet = mContext.getResources().getString(R.string.afc_help_item_magnet)+
                " "+
                mContext.getResources().getString(R.string.afc_help_item_active_auto);

        String doubleGold = mContext.getResources().getString(R.string.afc_help_item_double_gold)+
                " "+
                mContext.getResources().getString(R.string.afc_help_item_active_auto);

        String booster = mContext.getResources().getString(R.string.afc_help_item_booster)+ " "+
                mContext.getResources().getString(R.string.afc_help_item_active_auto);

        String bomb = mContext.getResources().getString(R.string.afc_help_item_bomb1)+
                " "+
                mContext.getResources().getString(R.string.afc_help_item_bomb2)+ " "+
                mContext.getResources().getString(R.string.afc_help_item_active_mannual);

        String shield = mContext.getResources().getString(R.string.afc_help_item_shield)+ " "+
                mContext.getResources().getString(R.string.afc_help_item_active_mannual);

        String gift = mContext.getResources().getString(R.string.afc_help_item_daily_gift1)+
                " "+
                mContext.getResources().getString(R.string.afc_help_item_daily_gift2);

        String spinner = mContext.getResources().getString(R.string.afc_help_item_spin);
        String setting = mContext.getResources().getString(R.string.afc_help_item_settings);
        String commonBox = mContext.getResources().getString(R.string.afc_help_item_common_box);
        String epicBox = mContext.getResources().getString(R.string.afc_help_item_epic_box);

        String upgrade = mContext.getResources().getString(R.string.afc_help_item_upgrade1) + " "+
                mContext.getResources().getString(R.string.afc_help_item_upgrade2);

        String achieve = mContext.getResources().getString(R.string.afc_help_item_achieve1) + " "+
                mContext.getResources().getString(R.string.afc_help_item_achieve2);

        String shop = mContext.getResources().getString(R.string.afc_help_item_shop);

        // Adds run in pairs so both lists grow together. The order here, not the order of the
        // strings built above, is the display order: upgrade comes eighth (index 7) before
        // spinner, and settings is last at index 13. Adding to one list without the other would
        // shift every later icon against its text.
        items.add(heal);iconList.add(R.drawable.ic_health);
        items.add(magnet); iconList.add(R.drawable.ic_magnet);
        items.add(doubleGold); iconList.add(R.drawable.ic_x2_gold);
        items.add(booster); iconList.add(R.drawable.ic_booster);
        items.add(bomb); iconList.add(R.drawable.ic_bomb);
        items.add(shield); iconList.add(R.drawable.ic_shield);
        items.add(gift); iconList.add(R.drawable.ic_daily_gift);
        items.add(upgrade); iconList.add(R.drawable.ic_upgrade);
        items.add(spinner); iconList.add(R.drawable.ic_spiner);
        items.add(commonBox); iconList.add(R.drawable.ic_common_box);
        items.add(epicBox); iconList.add(R.drawable.ic_epic_box);
        items.add(achieve); iconList.add(R.drawable.ic_achieve);
        items.add(shop); iconList.add(R.drawable.ic_shop);
        items.add(setting); iconList.add(R.drawable.ic_settings);
        return items;
    }

    public static final int MAX_ITEM = 100;

    @Override
    public int getCount() {
        // Returns 14, the number of pairs added in buildHelpItems; iconList must be at least this
        // long or getView fails with an index error.
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the two child views of a row so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        ImageView itemImg;
        TextView itemExplain;
    }

    @Override
    public View getView(int i, View convertView,
                        ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so a new one is inflated without
        // a parent and its holder is stored as the tag; a recycled row comes from an earlier call
        // here, so its tag holds a ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.help_item_view, null);
            viewHolder = new ViewHolder();
            viewHolder.itemImg = convertView
                    .findViewById(R.id.item_img);
            viewHolder.itemExplain = convertView
                    .findViewById(R.id.txt_item_explain);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both lookups use the same index; for example i = 4 shows the bomb text beside ic_bomb.
        viewHolder.itemImg.setImageResource(iconList.get(i));
        viewHolder.itemExplain.setText(itemList.get(i) );
        return convertView;
    }

    /**
     * Filled only by buildHelpItems, in step with itemList; as a field initializer it is set
     * before the constructor body calls buildHelpItems.
     */
    List<Integer> iconList = new ArrayList<>();
}
