/*
 * Backs a RecyclerView of conversations, binding each ConversationItem into a
 * ConversationViewHolder and keeping a multi-selection in step with it. An item's enabled flag is
 * its selected state. Tapping the flipper goes through ItemClickListener to toggleSelection, which
 * flips the card, updates selectedCount and selectedItems, and reports the new count to the
 * CompletionListener. A click on the row itself sends its adapter position to the ResultListener.
 * Avatars come from the Zaldatia bitmap cache or are loaded on a thread pool shared by every
 * instance. The list-editing methods change items and, except setItems, redraw the whole list.
 */
package com.zaldatia.im.list;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.huawei.rcs.login.LoginApi;
import com.talktalk.R;
import com.zaldatia.Zaldatia;
import com.zaldatia.animation.FlipDirection;
import com.zaldatia.animation.FlipTransitions;
import com.zaldatia.im.image.ContactImageLoader;
import com.zaldatia.im.model.ConversationItem;
import com.zaldatia.receivers.CompletionListener;
import com.zaldatia.receivers.ResultListener;
import com.zaldatia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public  class ConversationListAdapter extends RecyclerView.Adapter

{

    private List items;
    private List selectedItems;
    private CompletionListener selectionListener;
    private Activity activity;
    private ResultListener clickListener;
    private int layoutRes;
    private ExecutorService executor;
    /**
     * Number of enabled items. toggleSelection and removeAt keep it in step and never let it go
     * below zero; setSelectedCount can overwrite it.
     */
    private int selectedCount=0;
    /**
     * Two worker threads shared by all adapters, so avatar loads from several lists queue behind
     * one another instead of each list starting its own threads.
     */
    private static final ExecutorService SHARED_EXECUTOR = Executors.newFixedThreadPool(2);


    public ConversationListAdapter(Activity activity, List theItems, int layout, CompletionListener listener, ResultListener clickListener) {
        super();

        // When theItems is null, no field is set at all. Otherwise items starts as a copy, which
        // clear and addAll then rebuild with the same contents.
        if (theItems != null) {
            if (items == null) {
                items = new ArrayList(theItems);
            }

            selectedItems = new ArrayList();

            items.clear();
            items.addAll(theItems);
            this.activity=activity;
            selectedCount = 0;
            layoutRes = layout;
            selectionListener = listener;
            this.clickListener = clickListener;
            this.executor = SHARED_EXECUTOR;
        }


    }

    /**
     * Rows with unread messages get the stroked background. Other rows go transparent, so a
     * recycled row loses a previous highlight.
     */
    private void setItemBackground(int messageCount, View v)
    {
        if (messageCount > 0)
        {
           v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.background_with_stroke));
        }
        else
        {
            v.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        }
    }
    /**
     * Visibility follows isSelected while the icon follows the status. Status 0 gives online or
     * offline depending on the IMS connection, status 4 gives offline, and other values keep the
     * recycled view's icon.
     */
    private void bindStatus(ConversationItem item, ImageView status)
    {
        if (item.isSelected())
        {
            status.setVisibility(View.VISIBLE);
        if (item.getStatus() == 0)
            {
                if (LoginApi.isImsConnected())
                {
                    status.setImageResource(R.drawable.online_status_small);
                }
                else
                {
                    status.setImageResource(R.drawable.offline_status_small);
                }
            }
            else if (4== item.getStatus())
            {
                status.setImageResource(R.drawable.offline_status_small);
            }
        }
        else
        {
            status.setVisibility(View.GONE);
        }
    }

    private void bindMessage(ConversationItem item, TextView msgText)
    {

    // These message types get an attachment icon in front of the text
    if(item.getUnreadCount()==5||item.getUnreadCount()==7||item.getUnreadCount()==6||item.getUnreadCount()==3||item.getUnreadCount()==8)
    {
        // Three spaces, with the middle one replaced below by the icon span, leave a space on each
        // side of the icon before the name.
        SpannableStringBuilder sb = new SpannableStringBuilder("   ");
        sb.append(item.getDisplayName());
        Drawable drawable=activity.getResources().getDrawable(R.drawable.icon_input_attachment);
        // The icon is square and a quarter larger than the text; for example, 16px text gives a
        // 20px icon.
        int px = (int)(msgText.getTextSize()*1.25);
        drawable.setBounds(0, 0, px,px);
        ImageSpan span = new ImageSpan(drawable);
        sb.setSpan(span,1,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgText.setText(sb);
    }
    else
    {
        msgText.setText( null==item.getSubtitle()? "":item.getSubtitle());
    }


    }

    /**
     * Selecting and deselecting both flip the card and report the new count to selectionListener
     * before selectedItems is changed. On deselect the count is clamped at zero.
     */
    void toggleSelection(final ConversationItem item, final ViewAnimator flipper)
    {

        if (item != null && !item.isEnabled())
        {
            FlipTransitions . animateFlip (flipper, FlipDirection.LEFT_RIGHT);
            item. setEnabled( true);
            selectedCount += 1;
            selectionListener.onCompleted(selectedCount);
            selectedItems.add (item);
        }
        else if (item.isEnabled())
        {
            FlipTransitions . animateFlip (flipper, FlipDirection.LEFT_RIGHT);
            item. setEnabled( false);
            selectedCount -= 1;

          if (selectedCount < 0)
            {
                selectedCount = 0;
            }
            selectionListener.onCompleted(selectedCount);

            selectedItems.remove (item);
        }

    }

    private void bindItem(ConversationItem item, final ConversationViewHolder holder)
    {
        // A reused row drops the pending avatar load of the conversation it showed before.
        holder . avatar.setTag(null);
        // Child 1 of the flipper is the selected face and child 0 the avatar face;
        // setDisplayedChild is called only when the shown face differs.
        if (item . isEnabled())
        {
            if (holder . flipper.getDisplayedChild() != 1)
            {
                holder . flipper.setDisplayedChild (1);
            }
        }
        else
        {
            if (holder . flipper.getDisplayedChild() != 0)
            {
                holder . flipper.setDisplayedChild(0);
            }

            // Only the avatar face loads a picture. A cache hit is set at once; a miss shows the
            // placeholder and queues a ContactImageLoader bound to this ImageView on the shared
            // executor.
            Bitmap bitmap = Zaldatia.getCachedBitmap(item.getAddress());

            if (bitmap != null)
            {
                holder . avatar.setImageBitmap(bitmap);
            }
            else
            {
                holder . avatar.setImageResource(R.drawable.avatar);

                ContactImageLoader imageLoader = new ContactImageLoader(item.getAddress(), false, true, activity, false, holder.avatar, true);
                imageLoader.setReady(true);
                this.executor.execute(imageLoader);
            }
        }

            // A new listener per bind captures the item and holder the row shows now, so a tap on
            // a recycled row toggles the right conversation.
            holder . flipper.setOnClickListener(new ItemClickListener(this,item,holder));

    }
  private  String getDisplayName(ConversationItem item)
    {
        // An empty preview makes the row title fall back to the address.
        return item.getPreview().equals("") ? item.getAddress() : item.getPreview();
    }

    @Override
    public int getItemCount()

    {
        return items.size();
    }

    /**
     * Returns the first index whose address equals userNumber after both go through
     * CommonUtils.stripCountryCode. Returns -1 when there is no match or either input is null.
     */
    public int findPosition(String userNumber)

    {
        if ((userNumber!=null) && (items!= null))
         {
                for (int i = 0; i < items.size(); i += 1)
                {
                if ( CommonUtils . stripCountryCode( ((ConversationItem)items.get(i)).getAddress())

                        .equals(CommonUtils . stripCountryCode(userNumber))
                ) return i;
            }
        }

        return -1;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1)

   {
        return inflateHolder(arg0,arg1);
    }

    /**
     * The entry at index is removed and item is inserted at 0, so item need not be the one
     * removed. Out-of-range indexes do nothing.
     */
    public void moveToTop(int index, ConversationItem item)

   {
     if ((items!= null)  && (index >= 0 && index < items.size()) && (items.size()>0))
         {
            items.remove(index);
            items.add(0, item);
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1)

    {
       bindViewHolder((ConversationViewHolder)arg0,arg1);
    }

    public void bindViewHolder(ConversationViewHolder holder,int position)
    {
      ConversationItem item = (ConversationItem)items.get(position);
        // A count of zero or less shows an empty badge; for example, 3 shows "3" and 0 shows
        // nothing.
        String messageCount= item.getMessageCount()>0?(""+item.getMessageCount()):"";
        String displayUserName = getDisplayName(item);
        // The position is stored on the flipper under position_key so it can be read back from the
        // view.
        holder.flipper.setTag(R.string.position_key, position);
        bindItem(item, holder);
        bindStatus(item, holder.onlineStatus);
        bindMessage(item, holder.messageText);
        setItemBackground(item.getMessageCount(), holder.rootView);
        holder.senderName.setText(displayUserName);
        holder.unreadCountText.setText ( messageCount);
        holder.timeText.setText(CommonUtils.formatTime(item.getLastMessageTime()));
        holder.dayText.setText(CommonUtils.formatDate(item.getLastMessageTime()));
    }

    public void addToTop(ConversationItem data)
    {
        if(items==null)
        {
            items=new ArrayList();
        }
        items.add(0,data);
        notifyDataSetChanged();
    }

    /**
     * data must be non-null, since addAll is called on it. The contents are replaced without a
     * notify call, so a refresh has to follow.
     */
    public void setItems(List data)
    {
        if(items==null)
        {
            items=new ArrayList();
        }
        items.clear();
        items.addAll(data);
    }

    /**
     * The id is the position, so an item's id changes whenever addToTop, moveToTop or removeAt
     * shifts it.
     */
    @Override
    public long getItemId(int position)

    {
        return position;
    }


    public void replaceAt(int position, ConversationItem ci)
    {
        if(items!=null && (position>=0 && position<items.size()) && items.size()>0)
        {
            items.remove(position);
            items.add(position,ci);
            notifyDataSetChanged();
        }

    }


    public ConversationViewHolder inflateHolder(ViewGroup parent, int position)
    {
        View vc = LayoutInflater.from(parent.getContext()).inflate(layoutRes , parent, false);
        ConversationViewHolder lvch = new ConversationViewHolder(vc);
        lvch.setListener(clickListener);
        return lvch;
    }

    public int getSelectedCount()

    {
        return selectedCount;
    }
    public void decrementSelectedCount()
    {
        selectedCount--;
        if (selectedCount < 0)
        {
            selectedCount = 0;
        }

    }

    /**
     * Returns the live list, so changes made through it affect the adapter. When there is no list,
     * a new empty one is returned that is not kept.
     */
    public List getItems()
    {
        return items!=null?items:new ArrayList();
    }

    public void setSelectedCount(int count)
    {
        selectedCount=count;
    }
    public List getSelectedItems()
    {
        return selectedItems;
    }


    public void removeAt(int position)
    {
        if(items!=null && (position>=0 && position< items.size()) && items.size()>0)
        {
            // A removed item also leaves selectedItems, and if it was enabled the count drops,
            // with no call to selectionListener.
            ConversationItem ci = (ConversationItem) items.remove(position);
            if(selectedItems!=null)
            {selectedItems.remove(ci);}
            notifyDataSetChanged();
            if (ci.isEnabled())
            {decrementSelectedCount();}
          }
    }
    /**
     * Only empties selectedItems; the items' enabled flags and selectedCount stay as they are.
     */
    public void clearSelection()
    {
        selectedItems.clear();
    }
    public boolean isSelected(int p)
    {
        return (items!=null && (p>=0 && p<items.size()) && (items.size()>0)) ?
                (((ConversationItem) items.get(p)).isEnabled()) : false;
    }


      public ConversationItem getItem(final int position)
    {
       return (items!=null && (position>=0 && position< items.size()) && (items.size()>0)) ?(ConversationItem) items.get(position) : null;
    }



}
