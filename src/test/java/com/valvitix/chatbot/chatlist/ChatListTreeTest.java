/*
 * Drives ChatBotExt's NAVER chat list calls against the harness's mock server and checks both the
 * pages requested and the tree built from the returned items. Each reply(...) answers the next
 * request in order. page() fabricates the JSON of one page, and render() flattens the resulting
 * TreeNode into a string so a whole tree can be compared in one assertion. Item names are split on
 * the "#/" separator the test passes in, and every prefix becomes a node whose data is the full
 * prefix, not just its last segment.
 */
package com.valvitix.chatbot.chatlist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.api.define.TypeOfChatbot;
import com.valvitix.chatbot.apiext.ChatBotExt;
import com.valvitix.chatbot.apiext.interfaces.naver.model.ChatListDataAsTree;
import com.valvitix.chatbot.apiext.utils.tree.TraversalAction;
import com.valvitix.chatbot.apiext.utils.tree.TreeNode;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetList;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.Test;

/** ChatBotExt's chat list tree: the pages it asks for and the tree it builds from their items. */
class ChatListTreeTest extends ServiceHarness {

	/**
	 * Builds one page of reply JSON from flat id/name pairs, so page(1, 50, 2, "12",
	 * "Shop#/Order") yields data [{"id":12,"name":"Shop#/Order"}] with the id left unquoted as a
	 * number. An odd number of items throws on items[i + 1], and count is always 4 whatever the
	 * items are.
	 */
	private static String page(int pageNo, int pageSize, int totalPage, String... items) {
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < items.length; i += 2) {
			data.append(i == 0 ? "" : ",").append("{\"id\":").append(items[i]).append(",\"name\":\"").append(items[i + 1]).append("\"}");
		}
		return "{\"pageNo\":" + pageNo + ",\"pageSize\":" + pageSize + ",\"count\":4,\"totalPage\":" + totalPage + ",\"data\":[" + data + "]}";
	}

	/** The node, ":id" of its item when it carries one, then its children in brackets. */
	private static String render(TreeNode<String> node) {
		// Nodes made only as path prefixes, such as Help, carry no tag and print bare; leaves
		// print without brackets.
		Object tag = node.getTag();
		String children = node.subtrees().stream().map(ChatListTreeTest::render).collect(Collectors.joining(","));
		return node.data() + (tag == null ? "" : ":" + ((ChatListGetList.ResponseGetList.Data) tag).getId(0))
				+ (children.isEmpty() ? "" : "[" + children + "]");
	}

	private void assertPageAsked(int pageNo, int pageSize) throws InterruptedException {
		RecordedRequest sent = taken();
		assertEquals("POST /api/chatlist/list", sent.getMethod() + " " + sent.getPath());
		assertEquals("SESSION=abc", sent.getHeader("Cookie"));
		assertEquals("{\"domainId\":3,\"pageSize\":" + pageSize + ",\"pageNo\":" + pageNo + "}", sent.getBody().readUtf8());
	}

	@Test
	void allPagesBuildOneTreeNestedBySeparator() throws Exception {
		reply(200, page(1, 50, 2, "12", "Shop#/Order", "11", "Shop"));
		reply(200, page(2, 50, 2, "13", "Shop#/Order#/Cancel", "14", "Help#/Faq"));
		ChatListDataAsTree tree = ChatBotExt.getInstance(TypeOfChatbot.NAVER).get()
				.getChatListAllPageAsTree(3, "SESSION=abc", "#/").get();

		// Both pages are fetched in order with the same size of 50, and no third request follows
		// because totalPage is 2.
		assertPageAsked(1, 50);
		assertPageAsked(2, 50);
		assertEquals(2, server.getRequestCount());
		// Six nodes result: ROOT, Help, Help#/Faq, Shop, Shop#/Order and Shop#/Order#/Cancel. Shop
		// takes id 11 from its own item even though that item arrives after its child Shop#/Order.
		assertEquals("ROOT[Help[Help#/Faq:14],Shop:11[Shop#/Order:12[Shop#/Order#/Cancel:13]]]", render(tree.getTreeNodes().get()));
		assertEquals(6, tree.getTreeNodes().get().size());
		// The paging fields come from the first page, and the page count echoes the count of 4 in
		// the replies.
		assertEquals(1, tree.getPageNo());
		assertEquals(50, tree.getPageSize());
		assertEquals(2, tree.getTotalPage());
		assertEquals(4, tree.getPageCount());
		assertEquals(200, tree.getResponseCode());
	}

	@Test
	void onePageBuildsOnlyThatPage() throws Exception {
		reply(200, page(2, 20, 3, "13", "Shop#/Order#/Cancel", "14", "Help"));
		ChatListDataAsTree tree = ChatBotExt.getInstance(TypeOfChatbot.NAVER).get()
				.getChatListPageAsTree(3, "SESSION=abc", "#/", 2, 20).get();

		assertPageAsked(2, 20);
		// Only the requested page is fetched, even though totalPage is 3.
		assertEquals(1, server.getRequestCount());
		assertEquals("ROOT[Help:14,Shop[Shop#/Order[Shop#/Order#/Cancel:13]]]", render(tree.getTreeNodes().get()));
		assertEquals(2, tree.getPageNo());
		assertEquals(20, tree.getPageSize());
		assertEquals(3, tree.getTotalPage());

		// A caller walks the tree in pre-order until its action is completed.
		List<String> walked = new ArrayList<>();
		// The walk stops once four nodes are recorded, so Shop#/Order#/Cancel, the fifth node in
		// pre-order, is never visited.
		tree.getTreeNodes().get().traversePreOrder(new TraversalAction<TreeNode<String>>() {
			public void perform(TreeNode<String> node) { walked.add(node.data()); }
			public boolean isCompleted() { return walked.size() == 4; }
		});
		assertEquals(List.of("ROOT", "Help", "Shop", "Shop#/Order"), walked);
	}
}
