/*
 * Adapts a flat list of SearchResult rows for the local search page, where divider rows title each
 * section and result rows hold a contact or a group. Each getView inflates the layout for the
 * row's type, fills a SearchHolder and lets it bind text, highlighting the search keyword in the
 * main line or in a labelled secondary line. Avatars for result rows are loaded through a bitmap
 * LruCache shared by all rows, with the handler passed in by the activity.
 */
package com.midador.routeman.activitys.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.routeman.R;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.widgets.groupheadview.GroupHeadView;

import java.util.List;

/**
 * @description 搜索结果适配器
 */

public class SearchLocalAdapter extends BaseAdapter{

    private Context context;
    private Handler handler;
    private List<SearchResult> results;
    /**
     * Keys are Integers and the size limit is counted in bytes, because sizeOf returns each
     * bitmap's byte count.
     */
    private LruCache<Integer, Bitmap> bitmapCache;

    public SearchLocalAdapter(Context context, List<SearchResult> results, Handler handler){
        this.context = context;
        this.handler = handler;
        this.results = results;
        int maxMemory = (int) Runtime.getRuntime ().maxMemory ();
        // One eighth of the maximum heap, e.g. a 256 MB heap gives a 32 MB cache.
        int cacheSize = maxMemory/8;
        bitmapCache = new LruCache<Integer, Bitmap> (cacheSize){

            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount ();
            }
        };
    }

    @Override
    public int getCount() {
        return results.size ();
    }

    @Override
    public Object getItem(int position) {
        return results.get (position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SearchHolder holder;
        // A recycled view only supplies its holder; bindView still inflates a new row every time
        // and overwrites the holder's fields.
        if (null == convertView){
            holder = new SearchHolder ();
        }else{
            holder = (SearchHolder) convertView.getTag ();
        }
        // Blocking focus for child views lets the ListView receive row clicks.
        View v = bindView (getItem (i), holder);
        ((ViewGroup) v).setDescendantFocusability (ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        // 禁用分割线
        if (results.get (position).getType () == SearchResult.TYPE_DIVIDER){
            // Divider rows cannot be clicked or selected; result rows fall back to the default.
            return false;
        }
        return super.isEnabled (position);
    }

    public void setItem(List<SearchResult> results){
        // Only the reference is replaced; the caller must call notifyDataSetChanged afterwards for
        // the list to redraw.
        this.results = results;
    }

    private View bindView(Object item, SearchHolder holder){
        SearchResult result = (SearchResult) item;
        View v;

        // The row layout is chosen by type: divider rows get just a text view, result rows get
        // avatar, main line, head label and secondary line.
        if (result.getType () == SearchResult.TYPE_DIVIDER){
            v = ((Activity)context).getLayoutInflater ().inflate (R.layout.layout_devider, null);
            holder.dividerText = (TextView) v.findViewById (R.id.tv_divider);
        }else{
            v = ((Activity)context).getLayoutInflater ().inflate (R.layout.layout_search_result, null);
            holder.avatarView = (GroupHeadView) v.findViewById (R.id.ghv_avatar);
            holder.mainInfoText = (TextView) v.findViewById (R.id.tv_info_main);
            holder.subInfoText = (TextView) v.findViewById (R.id.tv_info_sub);
            holder.headText = (TextView) v.findViewById (R.id.tv_info_head);
            holder.subInfoLayout = (LinearLayout) v.findViewById (R.id.ll_info_sub);
        }

        holder.bind (result);
        v.setTag (holder);
        return v;
    }

    /**
    * @description 搜索结果
    */
    public static class SearchResult {

        public static final int TYPE_DIVIDER = 0;
        public static final int TYPE_RESULT = 1;

        private int type;
        /**
         * For divider rows the payload is the section title, which getDivider casts back to
         * String.
         */
        private Object object; // ContactInfoBean/GroupInfoBean/String(Divider)
        private String filter;

        public SearchResult(int type, String filter, Object object){
            this.type = type;
            this.object = object;
            this.filter = filter;
        }

        public String getDivider(){
            return (String) object;
        }

        public String getFilter(){
            return filter;
        }

        public String getInfoMain(){
            String infoMain = "";
            if (object instanceof ContactInfoBean){
                // 主要信息为备注名, 若无, 则为昵称
                ContactInfoBean contactInfo = (ContactInfoBean) object;
                infoMain = contactInfo.getRemarkName ();
                // A null or empty remark falls back to the nickname; payloads that are neither
                // contact nor group give an empty string.
                if (null == infoMain || infoMain.isEmpty ()){
                    infoMain = contactInfo.getContactUserInfo ().getNickName ();
                }
            }else if (object instanceof GroupInfoBean){
                // 主要信息为群名
                infoMain = ((GroupInfoBean) object).getGroupName ();
            }
            return infoMain;
        }

        public String getInfoSub(){
            String infoSub = "";
            if (object instanceof ContactInfoBean){
                // 辅助信息为昵称
                infoSub = ((ContactInfoBean)object).getContactUserInfo ().getNickName ();
            }else if (object instanceof GroupInfoBean){
                // 辅助信息只显示匹配的第一个群内昵称
                List<GroupMemberBean> members = ((GroupInfoBean) object).getGroupMemberList ();
                String member;
                // The first member whose trimmed display name matches the filter is used,
                // mirroring the group member match in the activity; no match leaves the text
                // empty.
                for (GroupMemberBean memberBean : members){
                    member = memberBean.getDisplayName ().trim ();
                    if (CommonUtils.isKeywordMatch (member, filter)){
                        infoSub = memberBean.getDisplayName ().trim ();
                        break;
                    }
                }
            }
            return infoSub;
        }

        public Object getObject(){
            return object;
        }

        public int getType(){
            return type;
        }

        public void setFilter(String filter){
            this.filter = filter;
        }

        public void setObject(Object object){
            this.object = object;
        }

        public void setType(int type){
            this.type = type;
        }

    }

    /**
    * @description 搜索Holder
    */
    private class SearchHolder{
        GroupHeadView avatarView; //头像
        TextView mainInfoText, subInfoText; //主要信息, 次要信息
        LinearLayout subInfoLayout;
        TextView headText;
        TextView dividerText; //分割线

        private void bind(SearchResult item){
            // Divider rows only set their title; result rows also load an avatar.
            switch (item.getType ()){

                case SearchResult.TYPE_DIVIDER:
                    // 用于显示列表分割线
                    dividerText.setText (item.getDivider ());
                    break;
                case SearchResult.TYPE_RESULT:

                    // main info
                    String infoMain = item.getInfoMain ();
                    String filter = item.getFilter ();
                    // If the main line matches, it alone is highlighted; otherwise the hit was
                    // found elsewhere (the nickname for contacts, a member name for groups) and
                    // the secondary line is shown.
                    if (CommonUtils.isKeywordMatch (infoMain, filter)){
                        // 主要信息可高亮匹配
                        mainInfoText.setText (CommonUtils.highlightKeyword (infoMain, filter));
                    }else{
                        // 辅助信息
                        mainInfoText.setText (infoMain);
                        subInfoLayout.setVisibility (View.VISIBLE);
                        // The label before the secondary text depends on the payload type and
                        // stays empty for any other type.
                        String head = "";
                        if (item.getObject () instanceof GroupInfoBean){
                            head = context.getString (R.string.search_local_include);
                        }else if (item.getObject () instanceof ContactInfoBean){
                            head = context.getString (R.string.search_local_nickname);
                        }
                        headText.setText (head);
                        subInfoText.setText (CommonUtils.highlightKeyword (item.getInfoSub (), filter));
                    }

                    // Every result row shares the adapter's bitmap cache, so avatars already
                    // loaded can be reused when rows are rebuilt.
                    AvatarLoader.getInstance ().loadAvatarWithCache (context, avatarView, item.getObject (), bitmapCache, handler);
                    break;
            }
        }
    }
}
