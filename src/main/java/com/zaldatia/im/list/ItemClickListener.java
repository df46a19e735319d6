/*
 * Turns a tap on a conversation row's flipper into a toggleSelection call on the adapter, using
 * the item and holder captured when the row was bound.
 */
package com.zaldatia.im.list;

import android.view.View;

import com.zaldatia.im.model.ConversationItem;

class ItemClickListener implements View.OnClickListener
{
    final ConversationViewHolder holder;
    final ConversationItem item;
    final ConversationListAdapter adapter;
    ItemClickListener(final ConversationListAdapter adapter, final ConversationItem item, final ConversationViewHolder holder)
    {
        this.adapter=adapter;
        this.item=item;
        this.holder=holder;

    }

    @Override
    public void onClick(View arg0) {
        this.adapter.toggleSelection(this.item,this.holder.flipper);
    }
}
