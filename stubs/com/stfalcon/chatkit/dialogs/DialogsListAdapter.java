// Stand-in for chatkit's (modified fork) DialogsListAdapter: binds IDialog rows into the given item layout.
package com.stfalcon.chatkit.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The item layout names its views by these ids: dialogAvatar, dialogName, dialogDate,
 * dialogLastMessage, dialogUnreadBubble, dialogDelete, and optionally dialogMute,
 * dialogStatusFail and dialogStatusOngoing. The row's root view is passed to the delete listener.
 */
public class DialogsListAdapter<DIALOG extends IDialog> extends RecyclerView.Adapter<DialogsListAdapter.DialogViewHolder> {

    private final int itemLayoutId;
    private final ImageLoader imageLoader;
    private List<DIALOG> items = new ArrayList<>();
    private OnDialogClickListener<DIALOG> onDialogClickListener;
    private OnDialogDeleteViewClickListener<DIALOG> onDialogDeleteViewClickListener;
    private DateFormatter.Formatter datesFormatter;
    private EmotionDelegate emotionDelegate;

    public DialogsListAdapter(int itemLayoutId, ImageLoader imageLoader) {
        this.itemLayoutId = itemLayoutId;
        this.imageLoader = imageLoader;
    }

    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new DialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DialogViewHolder holder, int position) {
        final DIALOG dialog = items.get(position);
        if (holder.name != null) {
            holder.name.setText(dialog.getDialogName());
        }
        if (holder.avatar != null && imageLoader != null) {
            imageLoader.loadMultiImage(holder.avatar, dialog.getObject());
        }
        // A dialog with no last message shows empty text and date here; chatkit reads the last
        // message's text and date with no null check.
        IMessage last = dialog.getLastMessage();
        if (holder.lastMessage != null) {
            String text = last == null ? "" : last.getText();
            if (emotionDelegate != null) {
                emotionDelegate.setEmotionMsg(holder.lastMessage, text);
            } else {
                holder.lastMessage.setText(text);
            }
        }
        if (holder.date != null) {
            if (last == null || last.getCreatedAt() == null) {
                holder.date.setText("");
            } else if (datesFormatter != null) {
                holder.date.setText(datesFormatter.format(last.getCreatedAt()));
            } else {
                holder.date.setText(DateFormatter.format(last.getCreatedAt(), DateFormatter.Template.TIME));
            }
        }
        if (holder.unreadBubble != null) {
            long unread = dialog.getUnreadCount();
            holder.unreadBubble.setText(String.valueOf(unread));
            // Visibility depends only on the count here; chatkit also checks its style's
            // unread-bubble setting.
            holder.unreadBubble.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }
        setShown(holder.mute, dialog.isMute());
        setShown(holder.statusFail, dialog.isStatusFail());
        setShown(holder.statusOngoing, dialog.isStatusOngoing());

        // Only a plain click is reported here; chatkit's adapter can also report long clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onDialogClick(dialog);
                }
            }
        });
        if (holder.delete != null) {
            final View row = holder.itemView;
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDialogDeleteViewClickListener != null) {
                        onDialogDeleteViewClickListener.onDialogDeleteViewClick(row, dialog);
                    }
                }
            });
        }
    }

    private static void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<DIALOG> getItems() {
        return items;
    }

    public void setItems(List<DIALOG> items) {
        // Null becomes an empty list here; chatkit keeps the list as given.
        this.items = items == null ? new ArrayList<DIALOG>() : items;
        notifyDataSetChanged();
    }

    public void addItem(int position, DIALOG dialog) {
        items.add(position, dialog);
        notifyItemInserted(position);
    }

    public DIALOG getItemById(String id) {
        int position = positionOf(id);
        return position < 0 ? null : items.get(position);
    }

    /** Replaces the row with the same id in place; does nothing when there is none. */
    public void updateItemById(DIALOG dialog) {
        int position = positionOf(dialog.getId());
        if (position >= 0) {
            items.set(position, dialog);
            notifyItemChanged(position);
        }
    }

    /** Fork: replaces the row with the same id and moves it to the top; false when there is none. */
    public boolean updateItemToTop(DIALOG dialog) {
        int position = positionOf(dialog.getId());
        if (position < 0) {
            return false;
        }
        items.remove(position);
        items.add(0, dialog);
        if (position == 0) {
            notifyItemChanged(0);
        } else {
            notifyItemMoved(position, 0);
            notifyItemChanged(0);
        }
        return true;
    }

    public void deleteById(String id) {
        int position = positionOf(id);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    private int positionOf(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public void setOnDialogClickListener(OnDialogClickListener<DIALOG> listener) {
        this.onDialogClickListener = listener;
    }

    public void setOnDialogDeleteViewClickListener(OnDialogDeleteViewClickListener<DIALOG> listener) {
        this.onDialogDeleteViewClickListener = listener;
    }

    public void setDatesFormatter(DateFormatter.Formatter datesFormatter) {
        this.datesFormatter = datesFormatter;
    }

    /** Fork: lets the app render the last-message text (e.g. with emotion images). */
    public void setEmotionDelegate(EmotionDelegate emotionDelegate) {
        this.emotionDelegate = emotionDelegate;
    }

    public interface OnDialogClickListener<DIALOG extends IDialog> {
        void onDialogClick(DIALOG dialog);
    }

    public interface OnDialogDeleteViewClickListener<DIALOG extends IDialog> {
        void onDialogDeleteViewClick(View swipeLayout, DIALOG dialog);
    }

    public interface EmotionDelegate {
        void setEmotionMsg(TextView tvContent, String text);
    }

    public static class DialogViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView date;
        final TextView lastMessage;
        final TextView unreadBubble;
        final View delete;
        final View mute;
        final View statusFail;
        final View statusOngoing;

        DialogViewHolder(View itemView) {
            super(itemView);
            avatar = find("dialogAvatar");
            name = find("dialogName");
            date = find("dialogDate");
            lastMessage = find("dialogLastMessage");
            unreadBubble = find("dialogUnreadBubble");
            delete = find("dialogDelete");
            mute = find("dialogMute");
            statusFail = find("dialogStatusFail");
            statusOngoing = find("dialogStatusOngoing");
        }

        @SuppressWarnings("unchecked")
        private <V extends View> V find(String idName) {
            // Ids are looked up by name in the app's package at run time, so a view missing from
            // the layout gives null and its binding is skipped; chatkit finds its views by its own
            // R.id constants.
            int id = itemView.getResources().getIdentifier(idName, "id", itemView.getContext().getPackageName());
            return id == 0 ? null : (V) itemView.findViewById(id);
        }
    }
}
