/*
 * Supplies one freshly inflated ImageView per tour page, choosing the drawable by position 0 to 6.
 * The page count comes from TourScreen.pageCount. Each view is returned as its own page key, which
 * isViewFromObject compares by identity and destroyItem removes from the pager. No adapter state
 * is saved or restored.
 */
package com.zaldatia.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.res.shared.AppResources;

class TourPagerAdapter extends PagerAdapter
{
    final TourScreen screen;

    TourPagerAdapter(TourScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager)container).removeView((ImageView)object);
    }

    @Override
    public void finishUpdate(View container)
    {
    }

    @Override
    public int getCount()
    {
        return TourScreen.pageCount;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        LayoutInflater layoutInflater = screen.getLayoutInflater();
        // With a null parent, the layout parameters of the layout's root are not applied, and the
        // view is attached only by the addView call in the matched branch.
        ImageView imageView = (ImageView)layoutInflater.inflate(AppResources.layouts.view_tour_image, null);
        ViewPager viewPager = (ViewPager)container;
        // A position outside 0 to 6 returns an ImageView with no drawable that was never added to
        // the pager.
        if (position == 0)
        {
            imageView.setImageResource(AppResources.drawables.tour_1);
            // Every branch differs only in the drawable, and all of them insert at child index 0.
            viewPager.addView(imageView, 0);
        } else
        if (position == 1)
        {
            imageView.setImageResource(AppResources.drawables.tour_2);
            viewPager.addView(imageView, 0);
        } else
        if (position == 2)
        {
            imageView.setImageResource(AppResources.drawables.tour_3);
            viewPager.addView(imageView, 0);
        } else
        if (position == 3)
        {
            imageView.setImageResource(AppResources.drawables.tour_4);
            viewPager.addView(imageView, 0);
        } else
        if (position == 4)
        {
            imageView.setImageResource(AppResources.drawables.tour_5);
            viewPager.addView(imageView, 0);
        } else
        if (position == 5)
        {
            imageView.setImageResource(AppResources.drawables.tour_6);
            viewPager.addView(imageView, 0);
        } else
        if (position == 6)
        {
            imageView.setImageResource(AppResources.drawables.tour_7);
            viewPager.addView(imageView, 0);
        }
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // This is an identity comparison, which works because instantiateItem returns the view
        // itself as the key.
        return view == (ImageView)object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    @Override
    public Parcelable saveState()
    {
        // Returning null here, together with the empty restoreState, means nothing about the pages
        // survives a state restore.
        return null;
    }

    @Override
    public void startUpdate(View container)
    {
    }
}
