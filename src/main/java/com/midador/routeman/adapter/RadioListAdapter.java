/*
 * Shows radio entries for users, each with an avatar, a name, the distance from the device, and
 * either a play button or an animated now-playing layout. toggleSelection adds entries at the
 * front and setPlaying marks them played. playingMap holds a played flag per entry, and
 * bindPlayingState reads it on every bind. Clicks on the play button or the playing avatar go to
 * one outside listener, with the RadioInfoBean as the tag. The assistant user, matched by the
 * AssistantUtils id, gets a fixed avatar, a short fallback name and no distance.
 */
package com.midador.routeman.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.routeman.R;
import com.midador.routeman.helper.MapUtils;
import com.midador.routeman.assistant.AssistantUtils;
import com.midador.routeman.services.position.LocationClient;
import com.midador.routeman.utils.image.AvatarLoader;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Radio用户列表的适配器
 *
 */
public class RadioListAdapter extends BaseAdapter
{
    private List<RadioInfoBean> radios = new ArrayList<>();
    /**
     * Keyed by RadioInfoBean objects, so lookups depend on its equals and hashCode. Entries
     * missing from the map count as not played.
     */
    private HashMap<RadioInfoBean, Boolean> playingMap = new HashMap<>();
    private Context context;
    private Handler handler;
    private View.OnClickListener clickListener;
    
    public RadioListAdapter(Context context, Handler handler, View.OnClickListener listener)
    {
        this.context = context;
        this.handler = handler;
        this.clickListener = listener;

        Runtime.getRuntime().maxMemory();
    }
    
    @Override
    public int getCount()
    {
        return radios.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return radios.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RadioViewHolder holder = null;
        
        if (convertView == null)
        {
            holder = new RadioViewHolder();
            convertView = inflateItemView(holder);
        }
        else
        {
            holder = (RadioViewHolder)convertView.getTag();
        }
        
        // Set on both paths so a newly inflated view also carries its holder.
        convertView.setTag(holder);
        holder.bindRadio(radios.get(position));
        
        return convertView;
    }
    
    public void clear()
    {
        // Clears the entries and their played flags together, and notifies only when there was
        // something to clear.
        if (this.radios != null && !radios.isEmpty())
        {
            radios.clear();
            playingMap.clear();
            notifyDataSetChanged();
        }
    }

    public void setPlaying(RadioInfoBean bean)
    {
        if (bean == null)
        {
            return;
        }

        // Marks the bean as played even if it isn't listed yet. The flag shows once an equal bean
        // is in radios.
        playingMap.put(bean, true);
        notifyDataSetChanged();
    }
    
    public void toggleSelection(RadioInfoBean radioInfo)
    {
        // A new radio goes to the top and starts as not played. One that is already listed keeps
        // its place, and its played flag is reset to false.
        if (!radios.contains(radioInfo))
        {
            radios.add(0, radioInfo);
            playingMap.put(radioInfo, false);
            notifyDataSetChanged();
        }
        else
        {
            playingMap.remove(radioInfo);
            playingMap.put(radioInfo, false);
            notifyDataSetChanged();
        }
    }
    
    public boolean isPlaying(RadioInfoBean radioInfo)
    {
        // Unknown radios report false rather than unboxing a null value from the map.
        return playingMap.containsKey(radioInfo) ? playingMap.get(radioInfo) : false;
    }

    private View inflateItemView(RadioViewHolder holder)
    {
        // Requires context to be an Activity. The holder keeps the child views so later binds
        // don't search the view tree again.
        View itemView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_map_radio_list, null);

        holder.avatarView = itemView.findViewById(R.id.cimv_avatar_past);
        holder.nameView = itemView.findViewById(R.id.tv_username);
        holder.distanceView = itemView.findViewById(R.id.tv_distance);
        holder.playButton = itemView.findViewById(R.id.iv_play_radio);
        holder.playingLayout = itemView.findViewById(R.id.fl_playing_radio);
        holder.playingIcon = itemView.findViewById(R.id.iv_playing_radio);
        holder.playingAvatar = itemView.findViewById(R.id.civ_playing_radio_bg);
        
        return itemView;
    }
    
    private class RadioViewHolder
    {
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView distanceView;
        private ImageView playButton;
        private FrameLayout playingLayout;
        private ImageView playingIcon;
        private CircleImageView playingAvatar;
        
        private void bindAvatar(RadioInfoBean bean)
        {
            if (bean.getUserId() == AssistantUtils.getAssistantId())
            {
                avatarView.setImageResource(R.mipmap.appeal_secretary_avatar);
            }
            else
            {
                AvatarLoader.getInstance().loadAvatar(context, avatarView, bean, handler);
            }
        }
        
        private void bindName(RadioInfoBean bean)
        {
            if (bean.getUserId() == AssistantUtils.getAssistantId())
                nameView.setText((bean.getUserNickName() == null) ? AssistantUtils.getAssistantShortName() : bean.getUserNickName());
            else
                nameView.setText((bean.getUserNickName() == null) ? "" : bean.getUserNickName());
        }
        
        private void bindDistance(RadioInfoBean bean)
        {
            if (bean.getUserId() == AssistantUtils.getAssistantId())
            {
                distanceView.setVisibility(View.GONE);
                return;
            }
            else
            {
                distanceView.setVisibility(View.VISIBLE);
            }

            double lat = bean.getRadioCoordinate().getLatitude();

            // 纬度超出范围时距离未知
            if (lat > 90 || lat < -90)
            {
                distanceView.setText(context.getString(R.string.radio_distance_mark) + context.getString(R.string.radio_distance_unknown));
                return;
            }

            LatLng a = new LatLng(bean.getRadioCoordinate().getLatitude(), bean.getRadioCoordinate().getLongitude());
            LatLng b = null;

            // The device position comes from the live location client first, then from the last
            // coordinate MapUtils kept. With neither, the distance is shown as unknown.
            TencentLocation rtLoc = LocationClient.self().getLastLocation();

            if (rtLoc != null)
            {
                b = new LatLng(rtLoc.getLatitude(), rtLoc.getLongitude());
            }
            else
            {
                CoordinateBean cb = MapUtils.getLastCoordinate();

                if (cb != null)
                    b = new LatLng(cb.getLatitude(), cb.getLongitude());
            }

            if (b != null)
            {
                double rawDistance = MapUtils.distanceBetween(a, b );
                String distanceStr;

                // Under 1000 m the meters are truncated to an integer, e.g. 742.9 m shows as 742
                // plus the meter unit. Above that, kilometers get two decimals below 100 km (12340
                // m gives 12.34), one decimal below 1000 km (150000 m gives 150.0) and none beyond
                // (2500000 m gives 2500).
                if (rawDistance < 1000)
                {
                    distanceStr = (int)rawDistance + context.getString(R.string.radio_distance_unit_m);
                }
                else
                {
                    rawDistance = rawDistance / 1000;
                    DecimalFormat df;

                    if (rawDistance < 100)
                    {
                        df = new DecimalFormat("#.00");
                    }
                    else if (rawDistance < 1000)
                    {
                        df = new DecimalFormat("#.0");
                    }
                    else
                    {
                        df = new DecimalFormat("#");
                    }

                    distanceStr = df.format(rawDistance) + context.getString(R.string.radio_distance_unit_km);
                }

                distanceStr = context.getString(R.string.radio_distance_mark) + distanceStr;
                distanceView.setText(distanceStr);
            }
            else
            {
                String unknown = context.getString(R.string.radio_distance_mark) + context.getString(R.string.radio_distance_unknown);
                distanceView.setText(unknown);
            }
        }
        
        private void bindClickListeners(RadioInfoBean bean)
        {
            // Both views carry the bean as their tag. Each click goes to clickListener first, then
            // the other view of the pair shrinks to 90% around its centre over 100 ms.
            if (clickListener != null)
            {
                playButton.setTag(bean);
                playButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        clickListener.onClick(v);
                        
                        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(100);
                        playingAvatar.startAnimation(animation);
                    }
                });
                
                playingAvatar.setTag(bean);
                playingAvatar.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        clickListener.onClick(v);
                        
                        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(100);
                        playButton.startAnimation(animation);
                    }
                });
            }
        }
        
        private void bindPlayingState(RadioInfoBean bean)
        {
            // Both views are hidden first so a recycled row never shows both, then exactly one of
            // them is made visible.
            playButton.setVisibility(View.GONE);
            playingLayout.setVisibility(View.GONE);
            
            // Checked for null first because get returns null for beans not in the map.
            if (playingMap.get(bean) != null && playingMap.get(bean))
            {
                // 播放过，显示播放布局
                playingLayout.setVisibility(View.VISIBLE);
                // 开始playing动画
                startPlayAnimation(playingIcon);
            }
            else
            {
                // 没播放过，显示按钮
                playButton.setVisibility(View.VISIBLE);
            }
        }
        
        private void bindRadio(RadioInfoBean bean)
        {
            // A null bean leaves the row showing whatever it last held.
            if (bean == null)
            {
                return;
            }
            
            // 显示昵称
            bindName(bean);
            // 显示头像
            bindAvatar(bean);
            // 显示距离
            bindDistance(bean);
            // 显示播放状态
            bindPlayingState(bean);
            // 绑定按钮事件
            bindClickListeners(bean);
        }
        
        private void startPlayAnimation(ImageView iv)
        {
            // The playing icon's drawable must be an AnimationDrawable or the cast throws.
            // setOneShot(false) keeps the animation looping.
            AnimationDrawable a = (AnimationDrawable)iv.getDrawable();
            a.start();
            a.setOneShot(false);
        }
    }
}
