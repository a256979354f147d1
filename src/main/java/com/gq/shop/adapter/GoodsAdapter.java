/*
 * Shows goods entries as rows with name, price, image, sales, stock and review or sale state, plus
 * edit, shelf-toggle and delete buttons. getView binds each row through a cached ViewHolder and
 * rebinds the buttons to the current item. Edit opens GoodsAddActivity with the item id. The shelf
 * toggle and delete go through onSelf and onDelete, which confirm in an InfoDialog, send a
 * BaseHandler request and, on success, ask the hosting GoodsListActivity to reload. The context
 * must be that activity for the reload step.
 */
package com.gq.shop.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.activity.GoodsAddActivity;
import com.gq.shop.activity.GoodsListActivity;
import com.gq.shop.app.App;
import com.gq.shop.entity.GoodsEntity;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.tool.UIHelper;
import com.gq.shop.view.InfoDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsAdapter extends BaseAdapter {

    private String mFromActivity = "";

    private Context context;
    /**
     * The caller's list is kept as is, so getList exposes the very rows getView reads and Clear
     * empties them.
     */
    private List<GoodsEntity> entitys;

    public GoodsAdapter(Context context, List<GoodsEntity> list) {
        this.context = context;
        if (list == null)
            entitys = new ArrayList<GoodsEntity>();
        else
            entitys = list;
    }

    public void addList(List<GoodsEntity> list) {
        entitys.addAll(list);
    }

    public List<GoodsEntity> getList() {
        return entitys;
    }

    public void Clear() {
        entitys.clear();
    }

    @Override
    public int getCount() {
        return entitys.size();
    }

    @Override
    public Object getItem(int position) {
        return entitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GoodsEntity entity = entitys.get(position);
        ViewHolder holder;
        View view = convertView;
        // On first inflation each child view is looked up once and stored in a ViewHolder set as
        // the view's tag. Recycled rows take the holder back from the tag, which saves the
        // findViewById calls on every scroll.
        if (view == null) {
            view = View.inflate(context, R.layout.item_goods, null);

            holder = new ViewHolder();
            holder.lblGoodsName = (TextView) view.findViewById(R.id.lblGoodsName);
            holder.lblAmount = (TextView) view.findViewById(R.id.lblAmount);
            holder.lblSellCount = (TextView) view.findViewById(R.id.lblSellCount);
            holder.lblStoreCount = (TextView) view.findViewById(R.id.lblStoreCount);
            holder.lblStatusText = (TextView) view.findViewById(R.id.lblStatusText);
            holder.imgView = (ImageView) view.findViewById(R.id.imgView);
            holder.btnEdit = (LinearLayout) view.findViewById(R.id.btnEdit);
            holder.btnOffShelf = (LinearLayout) view.findViewById(R.id.btnOffShelf);
            holder.lblOffShelf = (TextView) view.findViewById(R.id.lblOffShelf);
            holder.btnDelete = (LinearLayout) view.findViewById(R.id.btnDelete);

            holder.layOffShelf = (LinearLayout) view.findViewById(R.id.layOffShelf);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.lblGoodsName.setText(entity.getGoodsName());
        holder.lblAmount.setText(entity.getPrice());

        // An image is only requested for a non-empty URL; otherwise a recycled row's old image is
        // cleared. Memory and disk caching keep rows scrolled back into view from loading it again.
        if (!TextUtils.isEmpty(entity.getImageUrl())) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            ImageLoader.getInstance().displayImage(entity.getImageUrl(), holder.imgView, options);
        } else {
            // cancelDisplayTask stops a load still pending for the row's previous image, so that
            // load cannot land after the image is cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.imgView);
            holder.imgView.setImageDrawable(null);
        }

        // The count follows the label; for example, a sell count of 12 gives 已售12, and stock is
        // formatted the same way.
        holder.lblSellCount.setText(String.format("已售%s", entity.getSellCount()));
        holder.lblStoreCount.setText(String.format("库存%s", entity.getInventory()));
        //STATUS  1-正在审核 2-审核成功 3-审核失败
        if (entity.getStatus().equals("1")) {//1-正在审核
            holder.lblStatusText.setText("待审核");
            holder.layOffShelf.setVisibility(View.GONE);
            holder.lblStatusText.setTextColor(context.getResources().getColor(R.color.c8));
        } else if (entity.getStatus().equals("2")) {//2-审核成功
            holder.layOffShelf.setVisibility(View.VISIBLE);
            // An isSale of "1" makes the button offer to take the item off sale. Any other value
            // shows the item as off shelf, and the button offers to put it back.
            if (entity.getIsSale().equals("1")) {//1-销售中
                holder.lblOffShelf.setText("下架");
                holder.lblStatusText.setText("销售中");
                holder.lblStatusText.setTextColor(context.getResources().getColor(R.color.c2));
            } else {//已下架
                holder.lblOffShelf.setText("上架");
                holder.lblStatusText.setText("已下架");
                holder.lblStatusText.setTextColor(context.getResources().getColor(R.color.c7));
            }
        } else if (entity.getStatus().equals("3")) {//3-审核失败
            holder.lblStatusText.setText("审核失败");
            holder.lblStatusText.setTextColor(context.getResources().getColor(R.color.c8));
            holder.layOffShelf.setVisibility(View.GONE);
        }

        // Listeners are set on every bind, not only when the row is created, so a recycled row's
        // buttons act on the entity now shown rather than the one it last held.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsAddActivity.class);
                intent.putExtra("id", entity.getID());
                context.startActivity(intent);
            }
        });

        holder.btnOffShelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelf(entity);
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDelete(entity);
            }
        });

        return view;
    }

    /**
     * The request is sent only on confirm, with the goods id; cancelling just closes the dialog
     * and sends nothing.
     */
    private void onDelete(final GoodsEntity entity) {
        InfoDialog dialog = new InfoDialog(context, "提示", "确定要删除选择宝贝吗？删除后不可恢复！");
        dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("id", entity.getID()));
                BaseHandler handler = new BaseHandler(context, App.WsMethod.DeleteGoodsByID, params);
                handler.EmptyPush = true;
                handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
                    @Override
                    public void onPushDataEvent(List<JSONObject> data) {
                        // Only the first returned object is read. An errCode of "-1" counts as
                        // failure, and any other value counts as success, which reloads the
                        // hosting list.
                        JSONObject jobj = data.get(0);
                        try {
                            if (jobj.getString("errCode").equals("-1")) {
                                UIHelper.shoToastMessage(context, "宝贝取消失败，请稍后再试！");
                            } else {
                                UIHelper.shoToastMessage(context, "删除成功！");
                                ((GoodsListActivity) context).reLoadData();
                            }
                        } catch (JSONException e) {
                            // A missing errCode throws JSONException, whose message is shown
                            // instead.
                            UIHelper.shoToastMessage(context, e.getMessage());
                        }
                        // The dialog stays open while the request runs. It is closed here once the
                        // response has been handled, on success, failure or parse error alike.
                        dialog.dismiss();
                    }
                });
                handler.Start();
            }
        });
        dialog.show();
    }

    /**
     * The dialog text and the request both come from the current isSale. An item with isSale "1"
     * is asked to be taken off, and any other value is asked to be put on.
     */
    private void onSelf(final GoodsEntity entity) {

        InfoDialog dialog = new InfoDialog(context, "提示", "点击确定" + (entity.getIsSale().equals("1") ? "下架" : "上架") + "吗？");
        dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("id", entity.getID()));
                // The new state is the opposite of the current one; for example, isSale "0" sends
                // issale "1" to put the item back on sale.
                params.add(new BasicNameValuePair("issale", entity.getIsSale().equals("1") ? "0" : "1"));
                BaseHandler handler = new BaseHandler(context, App.WsMethod.SellerGoodsByID, params);
                handler.EmptyPush = true;
                handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
                    @Override
                    public void onPushDataEvent(List<JSONObject> data) {
                        // Same response rule as delete: errCode "-1" shows a failure toast, and
                        // anything else shows success and reloads so the row shows the new sale
                        // state.
                        JSONObject jobj = data.get(0);
                        try {
                            if (jobj.getString("errCode").equals("-1")) {
                                UIHelper.shoToastMessage(context, "操作失败，请稍后再试！");
                            } else {
                                UIHelper.shoToastMessage(context, "处理成功！");
                                ((GoodsListActivity) context).reLoadData();
                            }
                        } catch (JSONException e) {
                            UIHelper.shoToastMessage(context, e.getMessage());
                        }
                        dialog.dismiss();
                    }
                });
                handler.Start();
            }
        });
        dialog.show();
    }

    /**
     * Holds the child views found for one inflated row, so getView can rebind them without looking
     * them up again. The outer class reads the private fields directly, as Java allows for nested
     * classes.
     */
    class ViewHolder {
        public TextView lblGoodsName;
        public TextView lblAmount;

        public TextView lblStatusText;
        public TextView lblSellCount;
        public TextView lblStoreCount;

        private ImageView imgView;
        private LinearLayout btnEdit;
        private LinearLayout btnOffShelf;
        private TextView lblOffShelf;
        private LinearLayout btnDelete;

        private LinearLayout layOffShelf;
    }
}
