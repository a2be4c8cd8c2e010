/*
 * Drives member-centre list pages inside a launched MainActivity against a local IndustryServer
 * seeded with JSON, and checks the rows, the load view's prompts and side effects. open starts the
 * server and sets member 1 as the logged-in user. It then adds the page to the fragment container
 * with the arguments the pages read, and waits until loading settles; loadText and row then read
 * what the page shows. The server field is shared with the @After hook, so a test that starts a
 * server later must store it there to have it stopped.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.adapter.ResumeAdapter;
import com.valleren.industry316.model.BuySellComment;
import com.valleren.industry316.model.MemberUser;
import com.valleren.industry316.model.Resume;
import com.valleren.industry316.server.IndustryServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The member centre's pages list member 1's rows only (member 2's rows are in the data too). */
@RunWith(RobolectricTestRunner.class)
public class MemberListsTest {
	private IndustryServer server;
	private MainActivity main;
	private ViewGroup loadView;

	/**
	 * Runs after every test; the null check covers a test that opened its page with null data and
	 * never started a server.
	 */
	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/** Opens the page as UserActivity.startFragment does and waits for the server's answer (no server when data is null). */
	private ListView open(Fragment page, String data) throws Exception {
		// With null data no server is listening, so the page's first request fails and the retry
		// prompt shows.
		if (data != null) {
			server = Screens.server(data);
		}
		// The member is set before launch; the rows the tests expect carry memberId 1, matching
		// this member's id.
		IndustryApplication.getInstance().setMemberUser(new MemberUser(new JSONObject("{'id':1,'name':'张三'}")));
		main = Screens.launch();
		Bundle args = new Bundle();
		args.putString("modularName", "页面");
		args.putBoolean("isNav", false);
		page.setArguments(args);
		main.getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.fragment, page).commit();
		// Loading counts as settled when the load view is hidden, or when it stays visible with
		// its first child hidden, which is the state in which loadText reads a prompt from the
		// second child.
		Screens.waitFor(() -> page.getView() != null && (page.getView().findViewById(R.id.loadView).getVisibility() == View.GONE
				|| ((ViewGroup) page.getView().findViewById(R.id.loadView)).getChildAt(0).getVisibility() == View.GONE));
		loadView = (ViewGroup) page.getView().findViewById(R.id.loadView);
		return (ListView) page.getView().findViewById(R.id.listview);
	}

	private String loadText() {
		// Returns an empty string when the load view is hidden, otherwise its prompt text, such as
		// the retry or no-data prompt.
		return loadView.getVisibility() == View.VISIBLE ? ((TextView) loadView.getChildAt(1)).getText().toString() : "";
	}

	/** The only row's text in the view id. */
	private static String row(ListView list, int id) {
		// A count of exactly 1 is what proves member 2's row was left out.
		assertEquals(1, list.getAdapter().getCount());
		View view = list.getAdapter().getView(0, null, list);
		// Id 0 means the row view is itself the TextView, as in the message list.
		return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
	}

	@Test
	public void ordersWithTitleAndBack() throws Exception {
		OrderListFragment page = new OrderListFragment();
		ListView list = open(page, "{'orders':[{'memberId':1,'orderNum':'D001','paymentStatus':1,'products':[{'goodsName':'阀门'}]},"
				+ "{'memberId':2,'orderNum':'D002','products':[{'goodsName':'泵'}]}]}");
		assertEquals("D001", row(list, R.id.orderNo));
		ViewGroup topbar = (ViewGroup) page.getView().findViewById(R.id.topbar);
		assertEquals("页面", ((TextView) topbar.getChildAt(1)).getText().toString());
		// The top bar's first child acts as back, and the container must end up showing
		// MapActivity.
		topbar.getChildAt(0).performClick();
		Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MapActivity);
	}

	@Test
	public void noRowsShowNoDataOnce() throws Exception {
		// Only member 2 has an order here, so the page ends with an empty adapter and the no-data
		// prompt.
		ListView list = open(new OrderListFragment(), "{'orders':[{'memberId':2,'orderNum':'D002','products':[{}]}]}");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("暂时没有数据", loadText());
	}

	@Test
	public void failureOffersRetry() throws Exception {
		ListView list = open(new MySellInfosActivity(), null);
		assertEquals("网络不给力，点击重试", loadText());
		// The retry has to reach a server started after the failure; keeping it in the field lets
		// stop shut it.
		server = Screens.server("{'goods':[{'memberId':1,'goodsName':'钢管'},{'memberId':2,'goodsName':'铝板'}]}");
		loadView.performClick();
		Screens.waitFor(() -> list.getAdapter().getCount() > 0);
		// Once the retry succeeds the load view is hidden, so loadText gives an empty string.
		assertEquals("", loadText());
		assertEquals("钢管", row(list, R.id.title));
	}

	@Test
	public void buyInfos() throws Exception {
		assertEquals("求购钢板", row(open(new MyBuyInfosActivity(), "{'buyInfos':[{'memberId':1,'subject':'求购钢板'},{'memberId':2,'subject':'求购铝材'}]}"), R.id.title));
	}

	@Test
	public void recruits() throws Exception {
		// A catalogue code with no industry after its comma.
		ListView list = open(new RecruitActivity(), "{'recruits':[{'memberId':1,'hiringCompany':'华东机械','catalogueCode':'1','salary':'3','createTime':'2014-05-20'},"
				+ "{'memberId':2,'hiringCompany':'南方化工','catalogueCode':'2,化工'}]}");
		assertEquals("华东机械", row(list, R.id.companyName));
		// catalogueCode '1' has nothing after a comma, so the industry line falls back to the
		// no-information text.
		assertEquals("公司行业：暂无信息", row(list, R.id.company_hangye));
	}

	@Test
	public void deliveredResumes() throws Exception {
		ListView list = open(new MyResumeList(), "{'deliverResumes':[{'memberId':1,'info':{'hiringCompany':'华东机械','catalogueCode':'1,机械','createTime':'2014-05-20'}},"
				+ "{'memberId':2,'info':{'hiringCompany':'南方化工'}}]}");
		assertEquals("华东机械", row(list, R.id.companyName));
		// A row view that showed a Resume, recycled for the delivered one.
		ResumeAdapter adapter = new ResumeAdapter(main, new ArrayList<Object>(Arrays.asList(new Resume(new JSONObject("{}")), list.getAdapter().getItem(0))), 20);
		View row = adapter.getView(1, adapter.getView(0, null, list), list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.company_hangye).getVisibility());
	}

	@Test
	public void comments() throws Exception {
		ListView list = open(new MyCommentList(), "{'comments':[{'memberId':1,'id':1,'content':'质量不错'},{'memberId':2,'id':2,'content':'发货快'}]}");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("质量不错", ((BuySellComment) list.getAdapter().getItem(0)).getContent());
	}

	@Test
	public void collects() throws Exception {
		assertEquals("不锈钢阀门", row(open(new MyCollectList(), "{'collects':[{'memberId':1,'type':1,'good':{'goodsName':'不锈钢阀门'}},"
				+ "{'memberId':2,'type':3,'article':{'title':'行业新闻'}}]}"), R.id.title));
	}

	@Test
	public void messagesAreMarkedReadAndTheBadgeToldSo() throws Exception {
		IndustryApplication.getInstance().setMessageCount(2);
		ListView list = open(new MessageActivity(), "{'messages':[{'id':1,'memberId':1,'title':'您的订单已发货','read':false},{'id':2,'memberId':2,'title':'欢迎','read':false}]}");
		assertEquals("您的订单已发货", row(list, 0));
		// Opening the list marks member 1's message read in the server data, while member 2's
		// stays unread.
		assertTrue(server.data.getJSONArray("messages").getJSONObject(0).getBoolean("read"));
		assertEquals(false, server.data.getJSONArray("messages").getJSONObject(1).getBoolean("read"));
		// The count of 2 set before opening drops to 0, and a changeMessageAction broadcast is
		// sent so the badge can follow.
		assertEquals(0, IndustryApplication.getInstance().getMessageCount());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.valleren.action.changeMessageAction".equals(i.getAction())));
	}
}
