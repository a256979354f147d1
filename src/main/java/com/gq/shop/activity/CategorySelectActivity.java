/*
 * Lets the user pick a goods category by drilling through three levels held in one tree fetched
 * through GoodsCategoryHandler. A single adapter is reused for every level: each tap on level one
 * or two replaces the rows with that node's children, and a tap on level three returns the chosen
 * id and name. The kind field records which level is currently shown and decides what a tap does.
 */
package com.gq.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.adapter.CategoryAdapter;
import com.gq.shop.entity.CategoryEntity;
import com.gq.shop.entity.GoodsCategoryChildEntity;
import com.gq.shop.entity.GoodsCategoryEntity;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.handler.GoodsCategoryHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CategorySelectActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout loading;
	private ListView listView;
	private CategoryAdapter adapter;

	private View view;
	private String mID = "";
	/**
	 * This value is 1, 2 or 3 and names the level now displayed. It only moves forward; the back
	 * button finishes the activity instead of going up a level.
	 */
	private int kind = 1;
	/**
	 * The full category tree from the server. The click handler searches it by id to find the
	 * children of the tapped row.
	 */
	private List<GoodsCategoryEntity> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.activity_common_listview, null);
		setContentView(view);

		// Called after setContentView so that startLoading can find the layLoading panel.
		startLoading();

		initView();
		loadData();
	}

	private void initView() {
		TextView lblCaption = (TextView) findViewById(R.id.lblCaption);
		lblCaption.setText("选择商品分类");
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		listView = (ListView) view.findViewById(R.id.lstData);
		adapter = new CategoryAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Level 1 -> show level 2 children, level 2 -> show level 3 children, level 3 -> return the selection
				if (kind == 1) {
					for (GoodsCategoryEntity entity : mList) {
						// Rows are matched by id. If no root matches, the tap does nothing and
						// kind stays 1.
						if (entity.getID().equals(adapter.getList().get(position).getId())) {
							List<CategoryEntity> lst = new ArrayList<CategoryEntity>();
							for (GoodsCategoryChildEntity entity1 : entity.getChilds()) {
								CategoryEntity category = new CategoryEntity();
								category.setCategoryName(entity1.getCategoryName());
								category.setId(entity1.getID());
								lst.add(category);
							}
							adapter.Clear();
							adapter.addList(lst);
							adapter.notifyDataSetChanged();
							kind = 2;
							return;
						}
					}
				} else if (kind == 2) {
					// Searches every root's children, because level-two rows do not record their
					// parent. For example, tapping a row with id "7" shows the children of
					// whichever level-two node has id "7".
					for (GoodsCategoryEntity entity : mList) {
						for (GoodsCategoryChildEntity entity1 : entity.getChilds()) {
							if (entity1.getID().equals(adapter.getList().get(position).getId())) {
								List<CategoryEntity> lst = new ArrayList<CategoryEntity>();
								for (GoodsCategoryChildEntity entity2 : entity1.getChilds()) {
									CategoryEntity category = new CategoryEntity();
									category.setCategoryName(entity2.getCategoryName());
									category.setId(entity2.getID());
									lst.add(category);
								}
								adapter.Clear();
								adapter.addList(lst);
								adapter.notifyDataSetChanged();
								kind = 3;
								return;
							}
						}
					}
				} else {
					// Level three is the last level, so the tap returns the row's id and name to
					// the caller as the extras "id" and "name".
					Intent intent = new Intent();
					intent.putExtra("id", adapter.getList().get(position).getId());
					intent.putExtra("name", adapter.getList().get(position).getCategoryName());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	private void loadData() {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		GoodsCategoryHandler handler = new GoodsCategoryHandler(this, paramsList);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<GoodsCategoryEntity>() {
			@Override
			public void onPushDataEvent(List<GoodsCategoryEntity> list) {
				// Keeps the whole tree, but only the top-level nodes are turned into rows here.
				mList = list;
				List<CategoryEntity> lst = new ArrayList<CategoryEntity>();
				for (GoodsCategoryEntity entity : list) {
					CategoryEntity category = new CategoryEntity();
					category.setCategoryName(entity.getCategoryName());
					category.setId(entity.getID());
					lst.add(category);
				}
				// Resets the level to the top list each time fresh data is pushed.
				kind = 1;
				adapter.addList(lst);
				adapter.notifyDataSetChanged();
				listView.setVisibility(View.VISIBLE);

				stopLoading();
			}
		});
		handler.Start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}

	}

}
