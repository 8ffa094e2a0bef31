/*
 * Lists contacts the user has encountered, newest encounter first, one row each with avatar,
 * email, encounter time, a friend or add state, a delete button and a location text. setData loads
 * a profile and an encounter time for each user id, sorts them and refreshes the list, and
 * onBindViewHolder then runs the bind helpers for each visible row. The location text comes from a
 * stored note when there is one. Otherwise bindLocation registers the row's TextView in
 * locationViews under a fresh key and asks LocationClient to reverse-geocode with that key, and
 * the callback registered in the constructor posts the result to the handler and fills the
 * matching view. onDestroy unregisters that callback, and one listener set through
 * setOnClickListener serves the row, add icon and delete button, each tagged with the row's
 * ContactProfile.
 */
package com.midador.routeman.activitys.encounter.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.encounter.EncounterPrefs;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.position.LocationClient;
import com.midador.routeman.utils.image.AvatarLoader;
import com.quaneren.utils.Utils;
import com.quaneren.utils.log.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncounterListAdapter extends RecyclerView.Adapter<EncounterListAdapter.EncounterListHolder> {

    private static final String logTag = "RouteMan_" + EncounterListAdapter.class.getSimpleName();

    private Context context;
    /**
     * Callback results are posted here so the TextView updates run on this Handler's thread; it is
     * also passed to AvatarLoader.
     */
    private Handler handler;

    /**
     * Shared by the row, add icon and delete button, which carry the ContactProfile as a tag under
     * their own view ids. While it is null, none of those views gets a tag or a listener.
     */
    private View.OnClickListener clickListener;

    /**
     * Pairs a loaded profile, which may be null, with the encounter time in milliseconds, which
     * may be null.
     */
    private class EncounterItem{
        private ContactProfile contactPreference;
        private Long time;

        public ContactProfile getContactPreference() {
            return contactPreference;
        }

        public Long getTime() {
            return time;
        }

        private EncounterItem(ContactProfile contactPreference, Long time) {
            this.contactPreference = contactPreference;
            this.time = time;
        }
    }

    /**
     * Copy of the last non-null id list given to setData.
     */
    private List<Integer> userIds = new ArrayList<>();
    private List<EncounterItem> items = new ArrayList<>();
    /**
     * Maps a geocode request key to the TextView waiting for its result. bindLocation removes a
     * view's old entries before adding one, so each view sits under at most one key.
     */
    private Map<Integer, TextView> locationViews;

    public EncounterListAdapter(Context context, Handler handler) {

        LogUtil.d(logTag,"EncounterListAdapter");

        this.context = context;
        this.handler = handler;

        locationViews = new HashMap<>();

        // Registered with this adapter's toString() as its id; onDestroy removes it by the same
        // id.
        LocationClient.self().addGuestCallback(this + "", new int[]{786493}, new EventCallback() {

            @Override
            public String getName() {
                return EncounterListAdapter.class.getSimpleName() + "@" + this;
            }

            @Override
            public void onCallback(int code, long guestTaskKey, long bizKey, final Object description) {
                handler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        LogUtil.d(logTag, "onCallback updating loc desc =  " + description);

                        // The key is looked up in locationViews. A miss means the view has since
                        // been rebound or the map was cleared, so a late result is dropped.
                        int location_key = (int) guestTaskKey;

                        TextView loc_view = locationViews.get(location_key);
                        if (loc_view == null) {
                            return;
                        }

                        if (description == null) {
                            loc_view.setText(context.getString(R.string.unknown));
                        } else {
                            // The user id comes from the tag bindLocation set. The description is
                            // saved for that user through ContactProfile.setStatus before it is
                            // shown.
                            int userId = (int) loc_view.getTag(R.id.tv_passbyLocation);
                            ContactProfile.setStatus(userId, description + "");
                            loc_view.setText(description.toString());
                            loc_view.requestLayout();
                        }
                    }
                });

            }
        });
    }

    private void bindItemClick(final EncounterListHolder holder) {
        if (clickListener != null) {
            // The profile tag lets the shared listener know which contact the row click is for.
            holder.llEncounter.setTag(R.id.ll_encounter, holder.encounterItem.getContactPreference());
            holder.llEncounter.setOnClickListener(clickListener);
        }
    }

    /**
     * Grows by one after each geocode request and never resets, so keys stay distinct for the
     * adapter's life. For example, the first three rows geocoded get keys 1, 2 and 3.
     */
    private int nextLocationKey = 1;

    private void bindLocation(final EncounterListHolder holder) {
        // Runs before every early return, so a recycled view never keeps a mapping from the row it
        // showed before and cannot receive that row's result.
        locationViews.values().removeAll(Collections.singleton(holder.locationView));
        if (holder.encounterItem == null) {
            LogUtil.d(logTag, "holder.encounterItem == null");
            return;
        }

        ContactProfile cp = holder.encounterItem.getContactPreference();
        if (cp == null) {
            LogUtil.d(logTag, "cp == null");
            return;
        }

        int userId = holder.encounterItem.getContactPreference().getId();

        // A non-empty stored note wins, and no geocode request is made.
        String loc_desc = ContactProfile.loadNote(userId);
        if (loc_desc != null && !loc_desc.equals("")) {
            LogUtil.d(logTag, "use stored loc desc");
            holder.locationView.setText(loc_desc);
            return;
        }

        double[] latlng = cp.getLocation();
        if (latlng == null) {
            LogUtil.d(logTag, "latlng == null");
            return;
        }

        // The view is registered before the request so the posted callback can find it by key.
        locationViews.put(nextLocationKey, holder.locationView);
        holder.locationView.setTag(R.id.tv_passbyLocation, userId);

        // geoToAddress gets array element 0, then element 1. A false return shows the unknown text
        // at once, but the map entry stays.
        boolean ret = LocationClient.self().geoToAddress(nextLocationKey, latlng[0], latlng[1]);
        if (!ret) {
            holder.locationView.setText(context.getString(R.string.unknown));
        }

        // Advances even when the request failed, so a key is never reused.
        nextLocationKey++;
    }

    private void bindUsername(final EncounterListHolder holder) {
        // Shows the profile's email, or empty text when the profile is null.
        holder.usernameView.setText(holder.encounterItem.getContactPreference() != null ? (holder.encounterItem.getContactPreference().getEmail() + "") : "");
    }

    /**
     * Sorts newest first by reversing the compare. Each time is formatted to whole seconds and
     * parsed back in the same default time zone, so times in the same second compare equal; for
     * example, 1000 ms and 1999 ms both become the same Date.
     */
    private synchronized void sortByDate(){
        Collections.sort(items, new Comparator<EncounterItem>() {
            @Override
            public int compare(EncounterItem encounterItem, EncounterItem t1) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date1 = stringToDate(format.format(encounterItem.getTime()));
                Date date2 = stringToDate(format.format(t1.getTime()));
                return date2.compareTo(date1);
            }
        });
    }

    /**
     * Parsing with a ParsePosition returns null instead of throwing on text it cannot read.
     */
    private Date stringToDate(String str){
        ParsePosition position = new ParsePosition(0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date strToDate = simpleDateFormat.parse(str, position);
        return strToDate;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Refreshes only the first row whose profile id matches. Doing nothing when no row matches is
     * expected.
     */
    public void notifyItemChangedByUserId(int userId) {
        if (items.isEmpty()) {
            return;
        }

        for (int i=0; i<items.size(); i++) {
           EncounterItem item =  items.get(i);
           int id =  item.getContactPreference().getId();
           if (id == userId) {
               notifyItemChanged(i);
               return;
           }
        }
    }

    /**
     * Must be called when the list goes away, so LocationClient stops calling into this adapter
     * and the map stops holding views.
     */
    public void onDestroy() {
        LogUtil.d(logTag, "onDestroy");

        LocationClient.self().removeGuestCallbackByTraceId(this+"");
        locationViews.clear();
    }

    /**
     * Matches by ContactProfile.equals and handles only the first match. Its persisted encounter
     * record is deleted before the row is removed and animated out.
     */
    public void remove(ContactProfile cp) {

        if (items.isEmpty()) {
            return;
        }

        for (int i=0; i<items.size(); i++) {
            EncounterItem item =  items.get(i);
            if (item.getContactPreference().equals(cp)) {
               // 删除 cp 的本地持久化记录
                EncounterPrefs.removeEncounterUserId(String.valueOf(cp.getId()));
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise all rows are rebuilt from the
     * new ids.
     */
    public void setData(List<Integer> userIds) {
        if (userIds != null) {
           this.userIds.clear();
           this.userIds.addAll(userIds);
        } else {
           return;
        }

        items.clear();
        for(int userId : this.userIds){
            ContactProfile cp = ContactProfile.loadProfile(userId);
            EncounterItem item = new EncounterItem(cp, EncounterPrefs.getEncounterTime(userId));
            items.add(item);
        }

        // Every row is about to rebind, so pending geocode results for the old rows are dropped.
        locationViews.clear();

        sortByDate();

        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    private void bindAvatar(final EncounterListHolder holder) {

        if (holder.encounterItem.getContactPreference() == null) {
            return;
        }

        AvatarLoader.getInstance().loadAvatar(context, holder.avatarView, holder.encounterItem.getContactPreference(),	handler);
    }

    private void bindDeleteButton(EncounterListHolder holder) {
        if (clickListener != null) {
            holder.deleteButton.setTag(R.id.btn_swipe_delete, holder.encounterItem.getContactPreference());
            holder.deleteButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull EncounterListHolder holder, int position) {
        // Stored on the holder because every bind helper below reads the item from there.
        holder.encounterItem = items.get(position);

        bindItemClick(holder);
        bindAddButton(holder);
        bindAvatar(holder);
        bindUsername(holder);
        bindDate(holder, position);
        bindDeleteButton(holder);
        bindLocation(holder);
    }

    @Override
    public EncounterListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d(logTag, "onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_encounter_with_delete, parent, false);
        return new EncounterListHolder(view);
    }

    private void bindAddButton(final EncounterListHolder holder) {
        // Both views are hidden first because holders are recycled. Then friends show the added
        // text, and everyone else gets the add icon with the profile tag.
        holder.addIcon.setVisibility(View.GONE);
        holder.addedText.setVisibility(View.GONE);

        if (holder.encounterItem != null && ContactProvider.getInstance().isFriend(holder.encounterItem.getContactPreference().getId())) {
            holder.addedText.setVisibility(View.VISIBLE);
        } else {
            holder.addIcon.setVisibility(View.VISIBLE);
            if (clickListener != null) {
                holder.addIcon.setTag(R.id.iv_add, holder.encounterItem.getContactPreference());
                holder.addIcon.setOnClickListener(clickListener);
            }
        }
    }

    private void bindDate(EncounterListHolder holder, int position) {
        Long date = items.get(position).getTime();

        // A null or zero time leaves the date text unset; other times are shown to the minute in
        // the default time zone.
        if (date == null || date == 0) {
            return;
        }
        holder.dateView.setText(Utils.strDateFormatDefultTimeZone(date, "yyyy-MM-dd HH:mm"));
    }

    /**
     * Caches the row's child views once per inflated layout, plus the item most recently bound to
     * it.
     */
    class EncounterListHolder extends RecyclerView.ViewHolder {
        private EncounterItem encounterItem;
        private LinearLayout llEncounter;
        private CircleImageView avatarView;
        private TextView usernameView;
        private TextView dateView;
        private ImageView addIcon;
        private TextView addedText;
        private Button deleteButton;
        private TextView locationView;

        EncounterListHolder(View itemView) {
            super(itemView);
            llEncounter = itemView.findViewById(R.id.ll_encounter);
            usernameView = itemView.findViewById(R.id.tv_username);
            avatarView = itemView.findViewById(R.id.civ_avatar);
            dateView = itemView.findViewById(R.id.tv_date);
            addIcon = itemView.findViewById(R.id.iv_add);
            addedText = itemView.findViewById(R.id.tv_added);
            deleteButton = itemView.findViewById(R.id.btn_swipe_delete);
            locationView = itemView.findViewById(R.id.tv_passbyLocation);
        }
    }
}
