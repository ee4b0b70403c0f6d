/*
 * Feeds a list widget with one row per Message, reusing inflated rows through a holder kept as the
 * view's tag. getView only inflates message_listview_item and attaches an empty MessageViewHolder;
 * it fills none of its fields, so rows show the layout as inflated.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.Message;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Message> messages;
    private MessageViewHolder holder;

    public MessageAdapter(Context context, ArrayList<Message> messages) {
        this.context = context;
        // The context must be an Activity, since it is cast to reach its layout inflater.
        inflater = ((Activity) context).getLayoutInflater();
        this.messages = messages;
    }

    /**
     * Only replaces the list; no change notification is sent here, so getCount sees the new list
     * on the next refresh.
     */
    public void setList(ArrayList<Message> messages) {
        this.messages = messages;
    }




    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not follow a message that moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_listview_item, null);
            holder = new MessageViewHolder();

            /**
             * 此处可进行相关初始化
             */
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        return convertView;
    }

    public static class MessageViewHolder{
        public TextView imageView;
        public TextView titleTextView;
        public TextView updateSeriesTextView;
        public TextView timeTextView;
    }

}
