/*
 * Renders time separator rows: it accepts items whose item type is 1 and writes a label for the
 * message's creation time. Labels get coarser as messages get older. Today's times get a
 * part-of-day prefix before the time. Yesterday's get a yesterday prefix. Dates within this week
 * use the weekday template, dates within this year use day and month, and older dates include the
 * year.
 */
package com.midador.routeman.chat.adapter;

import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.routeman.R;
import com.midador.routeman.services.RouteManApplication;
import com.stfalcon.chatkit.utils.DateFormatter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.sql.Time;
import java.util.Date;

/**
 * 时间提醒
 */

public class TimeMessageDelegate implements ItemViewDelegate<ChatMsgItem> {
    @Override
    public boolean isForViewType(ChatMsgItem chatMsgItem, int position) {
        // item type 1 is a time item
        return chatMsgItem.getMsgItemType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, ChatMsgItem chatMsgItem, int position) {
        MessageDataBean messageData = chatMsgItem.getMessageData();
        // With no message data or no positive creation time, the text is not set, and the row
        // keeps whatever it showed before.
        if (messageData != null && messageData.getCreateTime() > 0) {
            holder.setText(R.id.tv_time, formatTime(new Time(messageData.getCreateTime())));
        }
    }

    private String formatTime(Date date) {
        String time;
        if (DateFormatter.isToday(date)) {      //获取是否为今天
            // The hour is parsed from the CHAT_MSG_HOUR template. Hours 0 to 6 get the
            // early-morning prefix, 7 to 12 the morning prefix, and 13 to 18 the afternoon prefix;
            // anything higher gets the night prefix. For example, hour 14 takes the afternoon
            // string followed by the TIME format.
            int hour = Integer.parseInt(DateFormatter.format(date, DateFormatter.Template.CHAT_MSG_HOUR));
            if (hour >= 0 && hour <= 6) {
                time = RouteManApplication.getAppContext().getResources().getString(R.string.date_early_morning) + " "
                        + DateFormatter.format(date, DateFormatter.Template.TIME);
            } else if (hour > 6 && hour <= 12) {
                time = RouteManApplication.getAppContext().getResources().getString(R.string.date_morning) + " "
                        + DateFormatter.format(date, DateFormatter.Template.TIME);
            } else if (hour > 12 && hour <= 18) {
                time = RouteManApplication.getAppContext().getResources().getString(R.string.date_afternoon) + " "
                        + DateFormatter.format(date, DateFormatter.Template.TIME);
            } else {
                time = RouteManApplication.getAppContext().getResources().getString(R.string.date_night) + " "
                        + DateFormatter.format(date, DateFormatter.Template.TIME);
            }
        } else if (DateFormatter.isYesterday(date)) { //获取是否为昨天
            time = RouteManApplication.getAppContext().getResources().getString(R.string.date_yesterday) + " "
                    + DateFormatter.format(date, DateFormatter.Template.TIME);
        } else if (DateFormatter.isWeekDay(date)) { //获取是否为本周
            time = DateFormatter.format(date, DateFormatter.Template.CHAT_MSG_ITEM_WEEK);
        } else if (DateFormatter.isCurrentYear(date)) {
            time = DateFormatter.format(date, DateFormatter.Template.CHAT_MSG_DAY_MONTH);
        } else {
            time = DateFormatter.format(date, DateFormatter.Template.CHAT_MSG_DAY_YEAR);
        }
        return time;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_chatmsg_time;
    }
}
