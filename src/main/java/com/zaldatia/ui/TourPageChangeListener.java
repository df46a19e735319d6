/*
 * Keeps the tour screen's controls in step with the ViewPager. Each selection stores the page
 * index, sets the visibility and enabled state of the previous and next buttons, and sets the
 * heading, the body text and all seven indicator images. Page 0 hides the previous button and page
 * 6 hides the next button, while pages 5 and 6 also rewrite the feedback label. An index outside 0
 * to 6 updates currentPage but leaves every view untouched. The scroll callbacks are empty, so
 * only a completed selection changes the screen.
 */
package com.zaldatia.ui;

import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.res.shared.AppResources;

class TourPageChangeListener implements ViewPager.OnPageChangeListener
{
    final TourScreen screen;

    TourPageChangeListener(TourScreen screen)
    {
        this.screen = screen;
    }

    /**
     * This is required by the interface, and drag state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    // Updates buttons, texts and page indicators for the selected tour page
    @Override
    public void onPageSelected(int pageNumber)
    {
        // This is stored before branching, including for indices that no branch handles, so
        // currentPage tracks the pager on every selection.
        screen.currentPage = pageNumber;
        // On the first page, previous is made INVISIBLE, not GONE, so it keeps its layout space
        // and the other controls do not shift; disabling it as well stops it acting while hidden.
        if (pageNumber == 0)
        {
            screen.nextButton.setVisibility(View.VISIBLE);
            screen.nextButton.setEnabled(true);
            screen.previousButton.setVisibility(View.INVISIBLE);
            screen.previousButton.setEnabled(false);
            // The heading takes the resource id directly, while the body text goes through
            // getString.
            screen.headingLabel.setText(AppResources.strings.tour_heading_1);
            // Only page 0 passes the string as plain text; pages 1 to 6 parse theirs with
            // Html.fromHtml.
            screen.line1Label.setText(screen.getString(AppResources.strings.tour_line1_1));
            // Each branch sets all seven images, with only the one at pageNumber plus one turned
            // on, so no image lit for an earlier page stays on.
            screen.navImage1.setImageResource(AppResources.drawables.tour_navigation_status_on);
            screen.navImage2.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage3.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage4.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage5.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage6.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage7.setImageResource(AppResources.drawables.tour_navigation_status_off);
        }
        else
        if (pageNumber == 1)
        {
            // Pages 1 to 5 show and enable both buttons.
            screen.nextButton.setVisibility(View.VISIBLE);
            screen.nextButton.setEnabled(true);
            screen.previousButton.setVisibility(View.VISIBLE);
            screen.previousButton.setEnabled(true);
            screen.headingLabel.setText(AppResources.strings.tour_heading_2);
            // Html.fromHtml turns any markup in this string into styled text, not literal tags.
            screen.line1Label.setText(Html.fromHtml(screen.getString(AppResources.strings.tour_line1_2)));
            screen.navImage1.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage2.setImageResource(AppResources.drawables.tour_navigation_status_on);
            screen.navImage3.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage4.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage5.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage6.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage7.setImageResource(AppResources.drawables.tour_navigation_status_off);
        }
        else
        if (pageNumber == 2)
        {
            screen.nextButton.setVisibility(View.VISIBLE);
            screen.nextButton.setEnabled(true);
            screen.previousButton.setVisibility(View.VISIBLE);
            screen.previousButton.setEnabled(true);
            screen.headingLabel.setText(AppResources.strings.tour_heading_3);
            screen.line1Label.setText(Html.fromHtml(screen.getString(AppResources.strings.tour_line1_3)));
            screen.navImage1.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage2.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage3.setImageResource(AppResources.drawables.tour_navigation_status_on);
            screen.navImage4.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage5.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage6.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage7.setImageResource(AppResources.drawables.tour_navigation_status_off);
        }
        else
        if (pageNumber == 3)
        {
            // Pages 2 to 4 differ from page 1 only in the heading, the body string and which image
            // is on.
            screen.nextButton.setVisibility(View.VISIBLE);
            screen.nextButton.setEnabled(true);
            screen.previousButton.setVisibility(View.VISIBLE);
            screen.previousButton.setEnabled(true);
            screen.headingLabel.setText(AppResources.strings.tour_heading_4);
            screen.line1Label.setText(Html.fromHtml(screen.getString(AppResources.strings.tour_line1_4)));
            screen.navImage1.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage2.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage3.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage4.setImageResource(AppResources.drawables.tour_navigation_status_on);
            screen.navImage5.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage6.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage7.setImageResource(AppResources.drawables.tour_navigation_status_off);
        }
        else
        if (pageNumber == 4)
        {
            screen.nextButton.setVisibility(View.VISIBLE);
            screen.nextButton.setEnabled(true);
            screen.previousButton.setVisibility(View.VISIBLE);
            screen.previousButton.setEnabled(true);
            screen.headingLabel.setText(AppResources.strings.tour_heading_5);
            screen.line1Label.setText(Html.fromHtml(screen.getString(AppResources.strings.tour_line1_5)));
            screen.navImage1.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage2.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage3.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage4.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage5.setImageResource(AppResources.drawables.tour_navigation_status_on);
            screen.navImage6.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage7.setImageResource(AppResources.drawables.tour_navigation_status_off);
        }
        else
        if (pageNumber == 5)
        {
            // Page 5 matches the middle pages but also writes the feedback label.
            screen.nextButton.setVisibility(View.VISIBLE);
            screen.nextButton.setEnabled(true);
            screen.previousButton.setVisibility(View.VISIBLE);
            screen.previousButton.setEnabled(true);
            screen.headingLabel.setText(AppResources.strings.tour_heading_6);
            screen.line1Label.setText(Html.fromHtml(screen.getString(AppResources.strings.tour_line1_6)));
            screen.navImage1.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage2.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage3.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage4.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage5.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage6.setImageResource(AppResources.drawables.tour_navigation_status_on);
            screen.navImage7.setImageResource(AppResources.drawables.tour_navigation_status_off);
            // The label is found by id on each selection instead of being held in a field, and the
            // cast requires txtFeedback to be a TextView.
            TextView feedback = (TextView) screen.findViewById(AppResources.ids.txtFeedback);
            // Only pages 5 and 6 write this label, so going back from 5 to 4 leaves this text in
            // place because branches 0 to 4 never reset it.
            feedback.setText(AppResources.strings.lbl_skip_tour);
        }
        else
        if (pageNumber == 6)
        {
            // On the last page the next button is hidden and disabled, so it cannot move past the
            // final page.
            screen.nextButton.setVisibility(View.INVISIBLE);
            screen.nextButton.setEnabled(false);
            screen.previousButton.setVisibility(View.VISIBLE);
            screen.previousButton.setEnabled(true);
            screen.headingLabel.setText(AppResources.strings.tour_heading_7);
            screen.line1Label.setText(Html.fromHtml(screen.getString(AppResources.strings.tour_line1_7)));
            screen.navImage1.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage2.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage3.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage4.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage5.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage6.setImageResource(AppResources.drawables.tour_navigation_status_off);
            screen.navImage7.setImageResource(AppResources.drawables.tour_navigation_status_on);
            TextView feedback = (TextView) screen.findViewById(AppResources.ids.txtFeedback);
            // The last page gets its own feedback text in place of the one set on page 5.
            feedback.setText(AppResources.strings.lbl_skip_tour_last);
        }
    }
}
