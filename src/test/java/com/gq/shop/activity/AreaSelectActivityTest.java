/*
 * Walks the three-level address picker. The area, building and room screens each list the server's
 * rows, and a row tap starts the next level for result. The room's choice is handed back up by
 * feeding each screen's result intent to its parent with receiveResult, and the area screen's
 * final result must carry ids and names from all three levels.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class AreaSelectActivityTest extends ShopTestCase {

	/** Rows the list shows, once the answer has come. */
	private static List<String> rows(Activity activity) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.lstData);
		// Rows come from the server asynchronously, so the list is polled until its adapter has
		// any.
		waitFor(() -> list.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(text(list.getAdapter().getView(i, null, list), R.id.lblName));
		return names;
	}

	private static void tap(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lstData);
		list.performItemClick(null, position, position);
	}

	@Test
	public void picksAreaBuildingAndRoom() throws Exception {
		AreaSelectActivity area = start(AreaSelectActivity.class, null);
		assertEquals(List.of("阳光小区", "幸福家园"), rows(area));
		tap(area, 0);
		IntentForResult toBuilding = shadowOf(area).getNextStartedActivityForResult();
		assertEquals(1001, toBuilding.requestCode);

		BuildingSelectActivity building = start(BuildingSelectActivity.class, toBuilding.intent);
		assertEquals(List.of("1栋", "2栋"), rows(building));
		tap(building, 0);
		IntentForResult toRoom = shadowOf(building).getNextStartedActivityForResult();
		assertEquals(RoomSelectActivity.class.getName(), toRoom.intent.getComponent().getClassName());

		RoomSelectActivity room = start(RoomSelectActivity.class, toRoom.intent);
		assertEquals(List.of("101", "102"), rows(room));
		tap(room, 1);
		assertTrue(room.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(room).getResultCode());

		// Robolectric does not pass results between activities on its own, so each one is
		// delivered by hand: room to building, then building to area.
		shadowOf(building).receiveResult(toRoom.intent, Activity.RESULT_OK, shadowOf(room).getResultIntent());
		assertTrue(building.isFinishing());
		shadowOf(area).receiveResult(toBuilding.intent, Activity.RESULT_OK, shadowOf(building).getResultIntent());
		assertTrue(area.isFinishing());
		Intent result = shadowOf(area).getResultIntent();
		// Expected: area 1 with the first area, building 1 with the first building, and room 2
		// with 102, the second room row tapped.
		assertEquals("1 阳光小区 1 1栋 2 102", result.getStringExtra("areaId") + " " + result.getStringExtra("areaName")
				+ " " + result.getStringExtra("buildingId") + " " + result.getStringExtra("buildingName") + " "
				+ result.getStringExtra("roomId") + " " + result.getStringExtra("roomName"));
	}
}
