/*
 * Gathers one user page's views on a single object so binding needs no repeated lookups. Every
 * field is public and starts null; nothing here assigns them, so the code that creates the holder
 * fills them before binding. Inheriting StoryPageIndex means a recycled holder moves its views and
 * its story position together.
 */
package com.midador.routeman.story;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midador.routeman.model.story.StoryPageIndex;

import de.hdodenhof.circleimageview.CircleImageView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Views of one user's page in StoryVerticalPagerAdapter, together with the page index of that
 * user's stories. A recycled holder keeps its views and drops the index through reset().
 */
public class StoryViewHolder extends StoryPageIndex {
    public View divider;
    public ViewPager photoPager;
    public TextView nameView;
    public TextView timeView;
    public TextView badgeView;
    public FrameLayout ringFrameA;
    public FrameLayout ringFrameB;
    public CircleImageView avatarView;
    public TextView signatureView;
    public TextView ageView;
    public TextView cityView;
    public TextView heightView;
    public TextView distanceView;
    public ImageView likeIconView;
    public TextView countView;
    public TextView levelView;
    public TextView descView;
    public ImageView likeView;
    public RelativeLayout likeLayout;
    public MagicIndicator pageIndicator;
    public LinearLayout tagLayout;
    public net.lucode.hackware.magicindicator.e.c.a_2 indicatorNavigator;
}
