/*
 * Backs a RecyclerView that shows an optional header row with a subscription count, followed by
 * one tile per HotListBean. getItemViewType and getItemCount share one rule: when
 * subscriptionCount is above zero, position 0 is the header and every item sits one position
 * later. A tile titled "Personal" becomes a "see more" tile that shows contentCount and opens a
 * personal page. Every other tile loads its cover through Glide and opens DramaSheetActivity for a
 * result. The own flag and ownerId, set through setOwn, choose between the owner's screens and
 * another user's screens, and setSize supplies the data and triggers the rebind.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.inventory.AllSubscribeActivity;
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.activity.personal.AllOthersSubscribeActivity;
import com.velvenia.neets.activity.personal.MyPersonalActivity;
import com.velvenia.neets.activity.personal.OthersPersonalActivity;
import com.velvenia.neets.model.result.HotListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class InventoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType: 0 for the subscription header and 1 for a content
     * tile.
     */
    private static final int VIEW_TYPE_ONE = 0;
    private static final int VIEW_TYPE_TWO = 1;
    private String logTag = "ht---";
    /**
     * Starts true, so the owner's screens are used until setOwn says otherwise.
     */
    private boolean own = true;
    private String ownerId;
    /**
     * Above zero, this adds the header row at position 0 and shifts every item index by one; at
     * zero or below there is no header.
     */
    private int subscriptionCount = 0;
    /**
     * Shown on the "Personal" tile; set together with the list or alone through setSize(int).
     */
    private int contentCount = 0;
    private Activity activity;
    private List<HotListBean> items;
    /**
     * Public and also settable through setAdapterClickListener; every call site checks it for null
     * first.
     */
    public AdapterClickListener adapterClickListener;

    public InventoryAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does not notify the RecyclerView. The click listeners read own and ownerId when tapped, not
     * when bound, so later changes reach existing listeners, but texts and images change only on
     * the next bind.
     */
    public void setOwn(boolean own, String ownerId) {
        this.own = own;
        this.ownerId = ownerId;
    }

    public boolean isOwn() {
        return own;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns the two handled types, so holder is never left null in
        // practice.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ONE:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_inventory_item, null, false);
                holder = new SubscribeViewHolder(view);
                break;
            case VIEW_TYPE_TWO:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_inventory_item_info, null, false);
                holder = new InfoViewHolder(view2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The header row shows subscriptionCount and opens the owner's or another user's full
        // subscription list depending on own.
        if (holder instanceof SubscribeViewHolder) {
            Log.i(logTag, "onBindViewHolder: " + subscriptionCount + "订阅");
            ((SubscribeViewHolder) holder).subscribeText.setText(subscriptionCount + "个订阅");
            if (own) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AllSubscribeActivity.class);
                        activity.startActivity(intent);
                    }
                });
            } else {
                ((SubscribeViewHolder) holder).avatarImage.setImageResource(R.mipmap.subscribe_ta);
                // Only the other-user header swaps the avatar image; ownerId goes to that screen
                // under the "updateUserId" extra.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AllOthersSubscribeActivity.class);
                        intent.putExtra("updateUserId", ownerId);
                        activity.startActivity(intent);
                    }
                });
            }

        } else if (holder instanceof InfoViewHolder) {
            // Guards against an unset or empty list. With an empty list and a header, getItemCount
            // is 1, so only the header row is bound.
            if (items != null && items.size() > 0) {
                // With a header, adapter positions are one ahead of list indices. Example:
                // subscriptionCount 3 and 4 items give 5 rows, so position 1 reads items[0] and
                // position 4 reads items[3].
                if (subscriptionCount > 0) {
                    final HotListBean item = items.get(position - 1);
                    // getTitle must not return null, or equals throws while binding.
                    if (!item.getTitle().equals("Personal")) {
                        ((InfoViewHolder) holder).countText.setVisibility(View.GONE);
                        ((InfoViewHolder) holder).titleText.setText(item.getTitle());
                        // Appending the current time gives the URL a different query string on
                        // every bind, so Glide sees a new address each time.
                        String imageUrl = item.getImageUrl() + "?" + String.valueOf(System.currentTimeMillis());
                        ((InfoViewHolder) holder).coverImage.setBackground(activity.getResources().getDrawable(R.drawable.shape_gray_square_bg));
                        if (TextUtils.isEmpty(imageUrl)) {
                            RequestOptions requestOptions = new RequestOptions()
                                    .error(R.mipmap.icon_video_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(activity).load(imageUrl).apply(requestOptions).into(((InfoViewHolder) holder).coverImage);
                        } else {
                            RequestOptions requestOptions = new RequestOptions()
                                    .error(R.mipmap.icon_video_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(activity).load(imageUrl).apply(requestOptions).into(((InfoViewHolder) holder).coverImage);
                        }
                        ((InfoViewHolder) holder).coverImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // item is final and captured at bind time, so the click acts on
                                // the bean that was bound, not on whatever the list holds later.
                                if (item != null) {
                                    // A flag of 0 passes FLG "0" for the owner and "1" for another
                                    // user; any other flag always passes "1". Example: own true
                                    // and flag 0 gives "0", own true and flag 2 gives "1".
                                    if (item.getFlg() == 0) {
                                        if (adapterClickListener != null) {
                                            // Reports the list index, not the adapter position, so
                                            // the listener can use it directly on the list passed
                                            // to setSize.
                                            adapterClickListener.ClickItem(v, position - 1);
                                        }
                                        Intent intent = new Intent();
                                        intent.putExtra("ID", item.getId());
                                        if (!own) {
                                            intent.putExtra("FLG", String.valueOf(1));
                                        } else {
                                            intent.putExtra("FLG", String.valueOf(0));
                                        }
                                        intent.setClass(activity, DramaSheetActivity.class);
                                        // Started for result with request code 10, so the hosting
                                        // activity's onActivityResult gets DramaSheetActivity's
                                        // reply.
                                        activity.startActivityForResult(intent, 10);
                                    } else {
                                        if (adapterClickListener != null) {
                                            adapterClickListener.ClickItem(v, position - 1);
                                        }
                                        Intent intent = new Intent();
                                        intent.putExtra("ID", item.getId());
                                        intent.putExtra("FLG", String.valueOf(1));
                                        intent.setClass(activity, DramaSheetActivity.class);
                                        activity.startActivityForResult(intent, 10);
                                    }
                                }
                            }
                        });
                    } else {
                        ((InfoViewHolder) holder).countText.setVisibility(View.VISIBLE);
                        ((InfoViewHolder) holder).countText.setText(contentCount + "条内容");
                        ((InfoViewHolder) holder).coverImage.setBackgroundResource(R.drawable.shape_gray_square_bg_two);
                        // Cancels any Glide load still pending from a recycled binding, so it
                        // cannot later overwrite the fixed "check more" image set below.
                        Glide.with(activity).clear(((InfoViewHolder) holder).coverImage);
                        // Both branches hide the badge and clear the title. They differ only in
                        // the target: the owner's personal page, or another user's page with
                        // ownerId under "updateUserId".
                        if (own) {
                            ((InfoViewHolder) holder).coverImage.setImageResource(R.mipmap.checkmore);
                            ((InfoViewHolder) holder).badgeImage.setVisibility(View.GONE);
                            ((InfoViewHolder) holder).titleText.setText("");
                            ((InfoViewHolder) holder).coverImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.startActivity(new Intent(activity, MyPersonalActivity.class));
                                }
                            });
                        } else {
                            ((InfoViewHolder) holder).coverImage.setImageResource(R.mipmap.checkmore);
                            ((InfoViewHolder) holder).badgeImage.setVisibility(View.GONE);
                            ((InfoViewHolder) holder).titleText.setText("");
                            ((InfoViewHolder) holder).coverImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, OthersPersonalActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Same "updateUserId" key as the header's extra, here passed
                                    // through a Bundle.
                                    bundle.putString("updateUserId", ownerId);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                }
                            });
                        }
                    }

                } else {
                    // Without a header the first tile has no left padding and the rest get 12
                    // pixels, because setPadding takes raw pixels.
                    if (position == 0) {
                        ((InfoViewHolder) holder).container.setPadding(0, 0, 0, 0);
                    } else {
                        ((InfoViewHolder) holder).container.setPadding(12, 0, 0, 0);
                    }
                    // No header, so the adapter position is the list index itself.
                    final HotListBean bean = items.get(position);
                    if (!bean.getTitle().equals("Personal")) {
                        ((InfoViewHolder) holder).coverImage.setBackgroundResource(R.drawable.shape_gray_square_bg);
                        ((InfoViewHolder) holder).titleText.setText(bean.getTitle());
                        ((InfoViewHolder) holder).countText.setVisibility(View.GONE);
                        // Same per-bind timestamp suffix as the header-mode branch, so each bind
                        // asks Glide for a new URL.
                        String imageUrl = bean.getImageUrl() + "?" + String.valueOf(System.currentTimeMillis());
                        if (TextUtils.isEmpty(imageUrl)) {
                            RequestOptions requestOptions = new RequestOptions()
                                    .error(R.mipmap.icon_video_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(activity).load(imageUrl).apply(requestOptions).into(((InfoViewHolder) holder).coverImage);
                        } else {
                            RequestOptions requestOptions = new RequestOptions()
                                    .error(R.mipmap.icon_video_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(activity).load(imageUrl).apply(requestOptions).into(((InfoViewHolder) holder).coverImage);
                        }
                        ((InfoViewHolder) holder).coverImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Here the adapter position and the list index are the same, so
                                // position is reported unchanged.
                                if (adapterClickListener != null) {
                                    adapterClickListener.ClickItem(v, position);
                                }
                                // Same FLG rule as the header-mode tiles: "0" only for flag 0 when
                                // own is true, otherwise "1".
                                if (bean.getFlg() == 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("ID", bean.getId());
                                    if (!own) {
                                        intent.putExtra("FLG", String.valueOf(1));
                                    } else {
                                        intent.putExtra("FLG", String.valueOf(0));
                                    }
                                    intent.setClass(activity, DramaSheetActivity.class);
                                    activity.startActivityForResult(intent, 10);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("ID", bean.getId());
                                    intent.putExtra("FLG", String.valueOf(1));
                                    intent.setClass(activity, DramaSheetActivity.class);
                                    activity.startActivityForResult(intent, 10);
                                }
                            }
                        });
                    } else {
                        ((InfoViewHolder) holder).coverImage.setBackgroundResource(R.drawable.shape_gray_square_bg_two);
                        // Clears a pending load for the same reason as in the header-mode branch,
                        // before the fixed image is set.
                        Glide.with(activity).clear(((InfoViewHolder) holder).coverImage);
                        // In this mode countText is made visible inside each branch rather than
                        // before them; the displayed content is the same as in header mode.
                        if (own) {
                            ((InfoViewHolder) holder).countText.setVisibility(View.VISIBLE);
                            ((InfoViewHolder) holder).coverImage.setImageResource(R.mipmap.checkmore);
                            ((InfoViewHolder) holder).coverImage.setBackgroundResource(R.drawable.shape_gray_square_bg_two);
                            ((InfoViewHolder) holder).countText.setText(contentCount + "条内容");
                            ((InfoViewHolder) holder).badgeImage.setVisibility(View.GONE);
                            ((InfoViewHolder) holder).titleText.setText("");
                            ((InfoViewHolder) holder).coverImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.startActivity(new Intent(activity, MyPersonalActivity.class));
                                }
                            });
                        } else {
                            ((InfoViewHolder) holder).countText.setVisibility(View.VISIBLE);
                            ((InfoViewHolder) holder).coverImage.setImageResource(R.mipmap.checkmore);
                            ((InfoViewHolder) holder).coverImage.setBackgroundResource(R.drawable.shape_gray_square_bg_two);
                            ((InfoViewHolder) holder).countText.setText(contentCount + "条内容");
                            ((InfoViewHolder) holder).badgeImage.setVisibility(View.GONE);
                            ((InfoViewHolder) holder).titleText.setText("");
                            ((InfoViewHolder) holder).coverImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, OthersPersonalActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("updateUserId", ownerId);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Before setSize is called there is no list, so nothing is shown, not even the header.
        if (items == null) {
            return 0;
        }
        // Example: subscriptionCount 2 with 5 items gives 6 rows; subscriptionCount 0 with 5 items
        // gives 5.
        return subscriptionCount > 0 ? items.size() + 1 : items.size();
    }

    /**
     * Keeps the previous contentCount; use the three-argument form to change it along with the
     * list.
     */
    public void setSize(int subscriptionCount, List<HotListBean> items) {
        this.subscriptionCount = subscriptionCount;
        this.items = items;
        // A full rebind is needed because the header's presence and every item's position can
        // change with subscriptionCount.
        notifyDataSetChanged();
    }

    public void setSize(int subscriptionCount, List<HotListBean> items, int contentCount) {
        this.subscriptionCount = subscriptionCount;
        this.items = items;
        this.contentCount = contentCount;
        notifyDataSetChanged();
    }

    /**
     * Returns contentCount, not the number of rows or items.
     */
    public int getSize() {
        return contentCount;
    }

    /**
     * Does not notify, so a visible "Personal" tile keeps showing the old count until it is
     * rebound.
     */
    public void setSize(int contentCount) {
        this.contentCount = contentCount;
    }

    /**
     * Must match the offset used in onBindViewHolder and getItemCount: the header exists only at
     * position 0 and only when subscriptionCount is above zero.
     */
    @Override
    public int getItemViewType(int position) {
        //检查是不是第一个item
        if (subscriptionCount > 0 && position == 0) {
            return VIEW_TYPE_ONE;
        }
        return VIEW_TYPE_TWO;
    }

    /**
     * Holds the header row's views from my_inventory_item; the text view id matches the title id
     * used by InfoViewHolder in its own layout.
     */
    static class SubscribeViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImage;
        private TextView subscribeText;

        public SubscribeViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.imgView);
            subscribeText = itemView.findViewById(R.id.tv_vido_name);
        }
    }

    /**
     * Holds the content tile's views from my_inventory_item_info: cover image, badge, title, the
     * padded container and the content count text.
     */
    static class InfoViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView coverImage;
        private ImageView badgeImage;
        private TextView titleText;
        private RelativeLayout container;
        private TextView countText;

        public InfoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.my_rounded_img);
            titleText = itemView.findViewById(R.id.tv_vido_name);
            badgeImage = itemView.findViewById(R.id.imgView);
            container = itemView.findViewById(R.id.relative_layout);
            countText = itemView.findViewById(R.id.tv_num);
        }
    }

    /**
     * Optional; passing null stops the ClickItem callbacks, while tile taps still open their
     * screens.
     */
    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }
}
