/*
 * Backs a contact list whose rows are either divider labels or contacts, and filters it by name as
 * the user types. Entries live in displayedList. getView inflates a fresh row for each position,
 * and ContactHolder.bind fills it, highlighting filterKeyword in names and showing nickname and
 * friend status for registered contacts. ContactFilter matches against originalList, an unfiltered
 * snapshot, then pushes the matches back through setLocalContactModelList while keeping that
 * snapshot. Taps on a row's registration status view reach the supplied click listener, with the
 * row's LocalContactModel as the view's tag.
 */
package com.midador.routeman.activitys.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.utils.image.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class LocalContactAdapter extends BaseAdapter
          implements Filterable{

    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private ContactFilter contactFilter;
    /**
     * Unfiltered entries captured on the first filter. Null means no snapshot has been taken since
     * the list was last set.
     */
    private List<LocalContactModel> originalList;
    private Context context;
    private Handler handler;
    private View.OnClickListener itemClickListener;
    /**
     * Rows currently shown; getCount, getItem, getView and isEnabled all read from it.
     */
    private List<LocalContactModel> displayedList = new ArrayList<LocalContactModel>();
    /**
     * Last published filter text, read during bind to highlight matching parts of names. Null or
     * empty means no highlight.
     */
    private String filterKeyword;

    /**
     * The caller's list itself becomes displayedList, so a later setLocalContactModelList clears
     * and refills that same list object.
     */
    public LocalContactAdapter(Context context, Handler handler, List<LocalContactModel> list,
                               View.OnClickListener itemClickListener) {
        this.context = context;
        this.handler = handler;
        this.displayedList = list;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Starts with the empty list from the field initializer; rows appear after
     * setLocalContactModelList.
     */
    public LocalContactAdapter(Context context, Handler handler,
                               View.OnClickListener itemClickListener) {
        this.context = context;
        this.handler = handler;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return displayedList.size();
    }

    @Override
    public Object getItem(int position) {
        return displayedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when filtering moves it.
        return position;
    }

    @Override
    public Filter getFilter() {
        if (contactFilter == null) {
            contactFilter = new ContactFilter();
        }
        return contactFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view contributes only its holder. createItemView always inflates a new row,
        // overwrites the holder's view fields and tags the new row with it.
        ContactHolder holder;
        if(convertView == null){
            holder = new ContactHolder();
        } else {
            holder = (ContactHolder) convertView.getTag();
        }
        View v = createItemView(displayedList.get(position), holder);
        ((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        // Divider rows report disabled, so the list does not treat them as selectable items.
        if (displayedList.get(position).getType() == LocalContactModel.TYPE_DIVIDER) {
            return false;
        }
        return super.isEnabled(position);
    }

    public void setLocalContactModelList(List<LocalContactModel> localContactModelList) {
        // A null list is ignored and the current rows stay. Otherwise the snapshot is dropped and
        // the elements are copied into displayedList, so the argument list itself is not kept.
        if (localContactModelList == null) return;
        originalList = null;
        displayedList.clear();
        displayedList.addAll(localContactModelList);
        notifyDataSetChanged();
    }

    /**
     * Per-row holder. contactModel is the entry last bound, readable by click code through
     * getLocalContactModel.
     */
    public class ContactHolder {
        TextView dividerView;
        ImageView avatarView;
        TextView mainInfoView;
        TextView subInfoView;
        TextView headInfoView;
        LinearLayout subInfoLayout;
        TextView registrationStatusView;
        ImageView addedIconView;
        LocalContactModel contactModel;


        public LocalContactModel getLocalContactModel() {
            return contactModel;
        }

        @SuppressLint("NewApi")
        private void bind(LocalContactModel contactModel) {
            this.contactModel = contactModel;

            // Only the views inflated for the entry's type are touched. A divider holder sets only
            // dividerView; a contact holder never uses it.
            switch (contactModel.getType()) {
                case LocalContactModel.TYPE_DIVIDER:
                    dividerView.setText(contactModel.getDivider());
                    break;
                case LocalContactModel.TYPE_CONTACT:
                    String contactName = contactModel.getName();
                    if (contactName != null && !contactName.isEmpty()) {
                        if (filterKeyword != null && !filterKeyword.isEmpty()) {
                            mainInfoView.setText(CommonUtils.highlightKeyword(contactName, filterKeyword));
                        } else {
                            mainInfoView.setText(contactName);
                        }

                        // Nickname and friend status are shown only for registered contacts with a
                        // non-empty name. Because every row is freshly inflated, other rows keep
                        // the layout's default visibility and text.
                        if (contactModel.isRegistered()) {
                            String nickname = contactModel.getUserInfoBean().getNickName();
                            if (nickname != null && !nickname.isEmpty()) {
                                subInfoLayout.setVisibility(View.VISIBLE);
                                headInfoView.setText(context.getString(R.string.search_local_nickname));
                                subInfoView.setText(nickname);
                            }

                            // 已添加
                            if (ContactProvider.getInstance().isFriend(contactModel.getUserInfoBean().getUserId().intValue())) {
                                addedIconView.setVisibility(View.VISIBLE);
                                registrationStatusView.setBackgroundResource(R.drawable.selector_button_green);
                                registrationStatusView.setText("");

                                // 未添加
                            } else {
                                String contactAdd =
                                        context.getString(R.string.local_contact_add);
                                registrationStatusView.setText(contactAdd);
                                registrationStatusView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                        context.getResources()
                                                .getDimensionPixelOffset(
                                                        R.dimen.com_me_textsize_hint));
                            }
                        }
                    }
                    // The tag and click listener are set on every contact row, even one without a
                    // name, so the click handler can read the model from the clicked view's tag.
                    registrationStatusView.setTag(contactModel);
                    registrationStatusView.setOnClickListener(itemClickListener);
                    // Each contact row starts an avatar load with the adapter's handler and the
                    // entry's UserInfoBean.
                    AvatarLoader.getInstance().loadAvatar(context, avatarView,
                            contactModel.getUserInfoBean(), handler);
                    break;
            }
        }
    }

    private View createItemView(LocalContactModel contactModel, ContactHolder holder) {
        View v;
        if (contactModel.getType() == LocalContactModel.TYPE_DIVIDER) {
            v = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_devider, null);
            holder.dividerView = (TextView) v.findViewById(R.id.tv_divider);
        } else {
            v = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_local_contact, null);
            holder.avatarView = (ImageView) v.findViewById(R.id.civ_avatar);
            holder.mainInfoView = (TextView) v.findViewById(R.id.tv_info_main);
            holder.subInfoView = (TextView) v.findViewById(R.id.tv_info_sub);
            holder.headInfoView = (TextView) v.findViewById(R.id.tv_info_head);
            holder.subInfoLayout = (LinearLayout) v.findViewById(R.id.ll_info_sub);
            holder.registrationStatusView = (TextView) v.findViewById(R.id.tv_registration_status);
            holder.addedIconView = (ImageView) v.findViewById(R.id.img_registration_status_added);
        }
        holder.bind(contactModel);
        v.setTag(holder);
        return v;
    }

    class ContactFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // The unfiltered snapshot is taken on the first filter after the list is set. Calls to
            // setLocalContactModelList discard it, so the next filter takes a fresh snapshot.
            if (originalList == null) {
                originalList = new ArrayList<>(displayedList);
            }

            if (constraint == null || constraint.length() == 0) {
                List<LocalContactModel> list = new ArrayList<>(originalList);
                results.values = list;
                results.count = list.size();
            } else {
                List<LocalContactModel> list = new ArrayList<>();
                for (LocalContactModel model: originalList) {
                    if (model.getType() == LocalContactModel.TYPE_CONTACT &&
                            CommonUtils.isKeywordMatch(model.getName(), constraint.toString())){
                        list.add(model);
                    }
                }
                results.values = list;
                results.count = list.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Stored before the list changes, so rows redrawn after notifyDataSetChanged highlight
            // the new text.
            filterKeyword = constraint == null ? null : constraint.toString();
            // setLocalContactModelList resets originalList to null. Saving and restoring it keeps
            // later filters, including clearing the text, working against the full unfiltered list
            // rather than the current matches.
            List<LocalContactModel> snapshot = originalList;
            setLocalContactModelList((List<LocalContactModel>)results.values);
            originalList = snapshot;
        }
    }
}
