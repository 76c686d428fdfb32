// Prints a domain's whole chat list as a tree. Run with the library's classes and its dependencies:
// java -cp "target/classes:target/dependency/*" examples/ChatListTree.java <domainId> <cookie>

import com.valvitix.chatbot.api.define.TypeOfChatbot;
import com.valvitix.chatbot.apiext.ChatBotExt;
import com.valvitix.chatbot.apiext.interfaces.IChatBotExt;
import com.valvitix.chatbot.apiext.interfaces.naver.model.ChatListDataAsTree;
import com.valvitix.chatbot.apiext.utils.tree.TraversalAction;
import com.valvitix.chatbot.apiext.utils.tree.TreeNode;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetList;

public class ChatListTree {

	public static void main(String[] args) {
		// The bot is unwrapped with get(), so a type with no instance throws here. start() runs
		// before the list is fetched, and its status is printed.
		IChatBotExt bot = ChatBotExt.getInstance(TypeOfChatbot.NAVER).get();
		System.out.println("start: " + bot.start());

		// args[0] must parse as an int domain id, and args[1] is passed as the cookie. Fewer than
		// two arguments, or a non-numeric id, throws before any request is sent.
		ChatListDataAsTree chatList = bot.getChatListAllPageAsTree(Integer.parseInt(args[0]), args[1], "#/").get();
		System.out.println("reply " + chatList.getResponseCode() + ", " + chatList.getPageCount() + " items in "
				+ chatList.getTotalPage() + " pages");
		chatList.getTreeNodes().get().traversePreOrder(new TraversalAction<TreeNode<String>>() {
			@Override
			public void perform(TreeNode<String> node) {
				// Depth counts the parent links up to the root, which has none. The root prints at
				// depth 0, its children two spaces in, and their children four.
				int depth = 0;
				for (TreeNode<String> up = node.parent(); up != null; up = up.parent()) {
					depth++;
				}
				// Only nodes tagged with a chat list Data item get an id suffix; any other node
				// prints just its data.
				String id = node.getTag() instanceof ChatListGetList.ResponseGetList.Data
						? "  (id " + ((ChatListGetList.ResponseGetList.Data) node.getTag()).getId(0) + ")" : "";
				System.out.println("  ".repeat(depth) + node.data() + id);
			}

			@Override
			public boolean isCompleted() {
				// The action never reports completion, so the traversal visits and prints every
				// node.
				return false;
			}
		});

		bot.stop();
	}
}
