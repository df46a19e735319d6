/*
 * Feeds a RecyclerView with contact rows. Each list entry is cast to MyContactSummary and drawn
 * into a ContactViewHolder inflated from the layout resource passed in. Every holder shares the
 * one ResultListener, which receives the tapped row's adapter position, so callers map it back
 * with getContact. setContacts swaps the list contents in place without notifying the view, so a
 * refresh call has to follow it.
 */
package com.zaldatia.im.list;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.rcs.login.LoginApi;
import com.talktalk.R;
import com.zaldatia.beans.MyContactSummary;
import com.zaldatia.receivers.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter

{
    /**
     * Every element must be a MyContactSummary, since bindContact and getContact cast it.
     */
    private List items; 
    private int layoutRes;
    private ResultListener clickListener;
    private Activity activity;

    public ContactListAdapter(List items, int layoutRes, ResultListener clickListener, Activity activity)
    {
        this.items=items;
        this.layoutRes=layoutRes;
        this.clickListener=clickListener;
        this.activity=activity;
    }

    @Override
    public int getItemCount()

    {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1)

    {
        return inflateHolder(arg0,arg1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1)

    {
        bindContact((ContactViewHolder) arg0,arg1);
    }

    /**
     * Status 0 shows the online icon only while LoginApi reports the IMS link up, and status 4
     * always shows offline. Any other status keeps whatever icon the recycled view last had. The
     * formatted number goes in the top text and the contact name in the lower one.
     */
    public void bindContact(ContactViewHolder holder,int position)
    {
        MyContactSummary summary= (MyContactSummary) items.get(position);
        String userFormattedNumber=summary.getFormattedNumber();
        String contactName =  summary.getContactName();
        if (summary.isStatusVisible())
        {

            holder.onlineStatus.setVisibility(View.VISIBLE);

            if (summary.getStatus() == 0)
            {
                if (LoginApi.isImsConnected())
                {
                    holder.onlineStatus.setImageResource(R.drawable.online_status_small);
                }
                else
                {
                    holder.onlineStatus.setImageResource(R.drawable.offline_status_small);
                }
            }
            else if (4== summary.getStatus())
            {
                holder.onlineStatus.setImageResource(R.drawable.offline_status_small);
            }

        }
        else
        {
            holder.onlineStatus.setVisibility(View.GONE);
        }
        Bitmap contactImage = summary.getContactImage();
        // A missing photo falls back to the default avatar, so a recycled row never keeps a
        // previous contact's picture.
        if(contactImage!=null){holder.avatar.setImageBitmap(contactImage);}else{holder.avatar.setImageResource(R.drawable.avatar);};
        holder.senderName.setText(userFormattedNumber);
        holder.messageText.setText(contactName);
    }

    /**
     * Null data is ignored and leaves the list as it is. Otherwise the list's contents are
     * replaced in place, and no notify call is made here.
     */
    public void setContacts(List data)
    {
        if((data)!=null){
            if(items==null){
                items=new ArrayList();
            }
            items.clear();
            items.addAll(data);
        }
    }

    public ContactViewHolder inflateHolder(ViewGroup parent, int position)
    {
        View vc = LayoutInflater.from(parent.getContext()).inflate(layoutRes , parent, false);
        ContactViewHolder lvch = new ContactViewHolder(vc);
        lvch.setListener(clickListener);
        return lvch;
    }

    public int getCount()
    {
        // Null-safe, unlike getItemCount(), which reads items directly.
        return items!=null?items.size():0;
    }

    public MyContactSummary getContact(int position)
    {
        return (items!=null && position>=0 && position< items.size()) ? (MyContactSummary) items.get(position) : null;
    }



}
