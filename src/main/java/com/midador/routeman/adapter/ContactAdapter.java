/*
 * Feeds a list view with contact rows, divider rows and group-member rows from a list of
 * ContactItem values. It picks a layout per item from getViewType and fills it through a
 * ContactViewHolder kept as the view's tag. Avatars for contact rows load through AvatarLoader
 * into an LruCache owned by the adapter, and evictBitmap clears one id from it. ContactFilter
 * narrows the shown list in the background, keeps a full copy for later passes, and stores the
 * typed text so titles can highlight it. Row clicks and delete clicks go to listeners set after
 * construction; each listener receives the clicked view, whose tag is the ContactItem.
 */
package com.midador.routeman.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.utils.image.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements Filterable {
    private List<ContactItem> contacts;
    /**
     * Full list copied from contacts on the first filtering pass; every later pass filters this
     * copy, while contacts holds only what is currently shown.
     */
    private List<ContactItem> filteredContacts;
    private Context context;
    private Handler handler;
    private OnContactItemClickListener itemClickListener;
    private OnKickClickListener kickListener;
    private LruCache<Integer, Bitmap> bitmapCache;
    /**
     * Last constraint published by the filter; non-empty text makes bindTitle highlight it in each
     * title.
     */
    private String filterText;
    private ContactFilter filter;

    public ContactAdapter(Context context, List<ContactItem> contacts, Handler handler) {
        this.context = context;
        this.contacts = contacts;
        this.handler = handler;
        // maxMemory is in bytes and sizeOf counts bitmap bytes, so the cache holds up to an eighth
        // of the heap: with a 256 MB heap, about 32 MB of avatars.
        int cacheSize = (int) Runtime.getRuntime().maxMemory();
        bitmapCache = new LruCache<Integer, Bitmap>(cacheSize / 8) {

            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new ContactFilter();
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The holder is built before inflation so inflateItemView can fill its view references
            // and store it as the tag.
            ContactViewHolder holder = new ContactViewHolder(context, contacts.get(position).getViewType(), handler);
            convertView = inflateItemView(contacts.get(position), holder);
        } else {
            ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
            // The adapter reports a single view type, so the list may hand back a row built for
            // another layout; a mismatched type forces a fresh inflation instead of binding into
            // the wrong views.
            if (holder.type != contacts.get(position).getViewType()) {
                holder = new ContactViewHolder(context, contacts.get(position).getViewType(), handler);
                convertView = inflateItemView(contacts.get(position), holder);
            } else {
                holder.bind(contacts.get(position));
            }
        }
        ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); // 执行在list上的setOnItemClickListner
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Guards positions past the end of the current list, which can shrink after filtering.
        if (position >= contacts.size())
            return false;
        // Uses the view type rather than the raw type, so items of types 2 and 3 map to 1 and stay
        // clickable.
        int type = contacts.get(position).getViewType();
        // dividers (0) and group dividers (4) are not clickable
        if (type == 0 || type == 4)
            return false;
        return super.isEnabled(position);
    }

    @Override
    public ContactItem getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when filtering drops rows.
        return position;
    }

    public void evictBitmap(Integer id) {
        // The null check is needed because LruCache.get throws on a null key.
        if (id != null && bitmapCache.get(id) != null) {
            bitmapCache.remove(id);
        }
    }

    public void setContacts(List<ContactItem> contacts) {
        // Replaces the shown list without touching filteredContacts, so a filter that has already
        // run keeps using its earlier copy.
        this.contacts = contacts;
        this.notifyDataSetChanged();
    }

    private View inflateItemView(ContactItem contact, ContactViewHolder holder) {
        View convertView;
        // Layouts follow the view type: 4 and 0 are divider rows with only a title, 5 has no bound
        // views, 6 is the deletable row, and every other type uses the full contact row.
        if (contact.getViewType() == 4) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_devider_groupcontact, null);
            holder.title = (TextView) convertView.findViewById(R.id.contactItemDevider);
        } else if (contact.getViewType() == 0) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_devider_contact, null);
            holder.title = (TextView) convertView.findViewById(R.id.contactItemDevider);
        } else if (contact.getViewType() == 5) {
            // No references are stored, so bind leaves this row as inflated.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_item_newfriend_exist, null);
        } else if (contact.getViewType() == 6) {
            // This layout has no checkbox or owner view, so the checkbox, style, manager-icon and
            // owner-label binders return early for it.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_contact_deleteable_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.contactItemTitle);
            holder.header = (ImageView) convertView.findViewById(R.id.contactItemHeader);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_swipe_delete);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_contact);
        } else {
            // Only this layout sets ownerView, and bindTextStyle relies on it to know that
            // checkBox, contentLayout and title are present.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_item_contact, null);
            holder.title = (TextView) convertView.findViewById(R.id.contactItemTitle);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_contact);
            holder.header = (ImageView) convertView.findViewById(R.id.contactItemHeader);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
            holder.managerIcon = (ImageView) convertView.findViewById(R.id.img_group_manager);
            holder.ownerView = convertView.findViewById(R.id.view_group_owner);
        }
        holder.bind(contact);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Listeners are read at click time, so setting one after rows are bound still takes effect.
     */
    public void setKickListener(OnKickClickListener kickListener) {
        this.kickListener = kickListener;
    }

    public void setItemClickListener(OnContactItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the views of one row plus the layout type it was inflated for; fields stay null when
     * that layout lacks the view, and each binder checks its own field.
     */
    public class ContactViewHolder {
        private ImageView header;
        private TextView title;
        private Context context;
        private ContactItem contact;
        private Handler handler;
        private View ownerView;
        private LinearLayout contentLayout;
        //-----------删除一条好友--------//
        private Button deleteButton;
        private LinearLayout deleteLayout;
        //-----------删除一条好友--------//
        private int type; // viewType

        private ImageView managerIcon; // 群成员管理标记
        public CheckBox checkBox;

        public ContactViewHolder(Context context, int type, Handler handler) {
            this.context = context;
            this.handler = handler;
            this.type = type;
        }

        /**
         * Order matters: bindCheckBox may show the checkbox and bindTextStyle then hides it for a
         * group owner; swapping them would leave owners selectable.
         */
        private void bind(ContactItem contact) {
            this.contact = contact;
            bindTitle(contact.name);
            bindManagerIcon(contact);
            bindCheckBox(contact);
            bindHeader(contact);
            bindTextStyle(contact);
            bindOwnerLabel(contact);
            bindClickListener();
            bindDeleteButton();
        }

        private void bindManagerIcon(ContactItem contact) {
            if (managerIcon == null) { // devider
                return;
            }
            if (contact.showManagerIcon) {
                managerIcon.setVisibility(View.VISIBLE);
            } else {
                managerIcon.setVisibility(View.GONE);
            }
        }

        /**
         * 群主改变文字颜色，隐藏选择框
         * @param contact
         */
        private void bindTextStyle(ContactItem contact) {
            if (ownerView == null) { // devider or item non-groupcontact
                return;
            }
            // The non-owner branch leaves checkbox visibility alone and relies on bindCheckBox,
            // which runs earlier in bind.
            if (contact.owner) {
                checkBox.setVisibility(View.GONE);
                contentLayout.setBackground(context.getResources().getDrawable(R.drawable.selector_item_click));
                title.setTextColor(context.getResources().getColor(R.color.group_owner_textcolor));
            } else {
                contentLayout.setBackground(context.getResources().getDrawable(R.drawable.selector_item_click));
                title.setTextColor(context.getResources().getColor(R.color.black));
            }
        }

        private void bindOwnerLabel(ContactItem contact) {
            if (ownerView == null) { // devider
                return;
            }
            if (contact.showOwnerLabel) {
                ownerView.setVisibility(View.VISIBLE);
            } else {
                ownerView.setVisibility(View.GONE);
            }
        }

        private void bindCheckBox(ContactItem contact) {
            if (checkBox == null) { // devider
                return;
            }

            if (contact.selectable) {
                checkBox.setVisibility(View.VISIBLE);
                // A selectable but disabled item still shows its checked state, only with the gray
                // background.
                if (!contact.enabled) {
                    checkBox.setBackground(context.getResources().getDrawable(R.drawable.checkbox_gray));
                } else {
                    checkBox.setBackground(context.getResources().getDrawable(R.drawable.selector_checkbox_contact));
                }
                checkBox.setChecked(contact.checked);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }

        private void bindTitle(String text) {
            if (title != null) {
                // Highlighting applies only while a non-empty filter is active; clearing the
                // filter publishes an empty or null constraint, and titles go back to plain text.
                if (filterText != null && !filterText.isEmpty()) {
                    title.setText(CommonUtils.highlightKeyword(text, filterText));
                } else {
                    title.setText(text);
                }
            }
        }

        private void bindDeleteButton() {
            if (deleteButton == null) {
                return;
            }
            // The tag carries the ContactItem so the kick listener can recover which contact was
            // tapped from the view it receives.
            deleteButton.setTag(contact);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (kickListener != null)
                        kickListener.onKickClick(v);
                }
            });
        }

        private void bindClickListener() {
            if (deleteLayout == null) {
                return;
            }
            // Only the deletable layout sets deleteLayout, so row-level click listeners exist only
            // on type 6 rows; other rows depend on the list's own item click.
            deleteLayout.setTag(contact);
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onContactItemClick(v);
                }
            });
        }

        private void bindHeader(ContactItem contact) {
            // Switches on the raw type, not the view type: 1 and 6 load an avatar from the payload
            // through the shared cache, 2 and 3 get fixed icons, and any other type leaves the
            // header as it was.
            switch (contact.type) {
                case 1: // contact
                case 6: // deletable contact
                    AvatarLoader.getInstance().loadAvatarWithCache(context,
                            header, contact.getPayload(), bitmapCache, handler);
                    break;
                case 3:
                    header.setImageResource(R.mipmap.ic_im_contact_nf);
                    break;
                case 2:
                    header.setImageResource(R.mipmap.ic_im_contact_cyh);
                    break;
            }
        }

        /**
         * Lets code holding a row's tag find the item last bound to it.
         */
        public ContactItem getContact() {
            return contact;
        }
    }

    /**
     * Row model: type picks the layout and header, the booleans drive the checkbox, owner styling
     * and labels, and payload is handed to AvatarLoader for types 1 and 6.
     */
    public static class ContactItem {
        private Object payload;

        public boolean showManagerIcon; // 显示创建者和管理员标记
        public boolean owner;         // 是否为群主
        public boolean showOwnerLabel;
        /**
         * With these defaults the checkbox stays hidden until selectable is set, and uses the
         * normal background unless enabled is cleared.
         */
        public boolean checked = false;
        public boolean selectable = false;
        public boolean enabled = true;

        public int type;
        public String name;
        public String subtitle;
        public int rank;

        public void setPayload(Object payload) {
            this.payload = payload;
        }

        public Object getPayload() {
            return payload;
        }

        // types 0, 4, 5 and 6 have their own layouts; all others use the contact layout (1)
        int getViewType() {
            switch (type) {
                case 0:
                    return 0;
                case 4:
                    return 4;
                case 5:
                    return 5;
                case 6:
                    return 6;
            }
            return 1;
        }

        public ContactItem() {
        }

        public ContactItem(int type, String name, String subtitle) {
            this.type = type;
            this.name = name;
            this.subtitle = subtitle;
        }
    }

    class ContactFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The first pass snapshots the full list; because contacts is replaced by the results
            // afterwards, later passes have to start from this copy.
            if (filteredContacts == null)
                filteredContacts = new ArrayList<>(contacts);
            // An empty constraint returns a copy of the whole snapshot, dividers included.
            if (constraint == null || constraint.length() == 0) {
                List<ContactItem> list = new ArrayList<>(filteredContacts);
                results.values = list;
                results.count = list.size();
            } else {
                List<ContactItem> filterList = new ArrayList<>();
                for (ContactItem contactItem : filteredContacts) {
                    // Only type 1 items can match, so dividers and all other rows drop out while a
                    // keyword is set.
                    if (contactItem.type == 1) {
                        if (CommonUtils.isKeywordMatch(contactItem.name, constraint.toString())) {
                            filterList.add(contactItem);
                        }
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; storing the text first means the rebinding triggered below
            // already highlights it.
            filterText = constraint == null ? null : constraint.toString();
            contacts = (List<ContactItem>) results.values;
            // An empty result invalidates the data set instead of just reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Receives the delete button, whose tag is the ContactItem of its row.
     */
    public interface OnKickClickListener {
        void onKickClick(View view);
    }

    /**
     * Receives the deletable row's layout, whose tag is its ContactItem.
     */
    public interface OnContactItemClickListener {
        void onContactItemClick(View view);
    }
}
