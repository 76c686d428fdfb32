/*
 * Turns the NAVER chat list into a tree keyed by name. Each listing method fills one CHAT_LIST_GET
 * request with cookie, domain and paging, runs it through the shared IChatBot, sorts the returned
 * items by name and nests each one under nodes named by every separator-delimited prefix of its
 * name. start and stop only forward to that IChatBot, and each listing call builds its own fresh
 * ROOT.
 */
package com.valvitix.chatbot.apiext.interfaces.naver.impl;

import com.valvitix.chatbot.api.ChatBot;
import com.valvitix.chatbot.api.define.StatusOfChatbot;
import com.valvitix.chatbot.api.define.TypeOfChatbot;
import com.valvitix.chatbot.api.define.TypeOfCreateObject;
import com.valvitix.chatbot.api.interfaces.IChatBot;
import com.valvitix.chatbot.apiext.interfaces.IChatBotExt;
import com.valvitix.chatbot.apiext.interfaces.naver.model.ChatListDataAsTree;
import com.valvitix.chatbot.apiext.utils.tree.TreeNode;
import com.valvitix.chatbot.apiext.utils.tree.multinode.ArrayMultiTreeNode;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatBotExtForNaverImpl implements IChatBotExt {
	private static final Logger log = LoggerFactory.getLogger(ChatBotExtForNaverImpl.class);
	
	/**
	 * Only getChatListAllPageAsTree sends this page size; getChatListPageAsTree uses its parameter
	 * of the same name.
	 */
	private int pageSize = 50;	//한페이지에 출력되는 Item의 수
	/**
	 * Fetched from the ChatBot factory when this object is built, so it holds that factory's
	 * shared NAVER instance.
	 */
	private Optional<IChatBot> optChatbot = ChatBot.getInstance(TypeOfChatbot.NAVER);

	// 구분자로 나뉜 이름의 각 단계별 경로 목록을 (상위부터) 반환한다.
	private List<String> parse(String parseStr, String separatorChars){
		// The level count comes from StringUtils.split, which treats each character of
		// separatorChars as a separator and drops empty tokens; each step then removes the last
		// level with substringBeforeLast. With #/ as the separator, a#/b#/c gives 3 levels and [a,
		// a#/b, a#/b#/c]; a name without the separator gives just itself, and an empty name gives
		// an empty list.
		int totalUnder = StringUtils.split(parseStr, separatorChars).length;
		String[] strList = new String[totalUnder];
		
		// Fills the array from the last slot down, so the shortest prefix ends up first.
		for(int i=1; i <= totalUnder; i++) {
			strList[totalUnder-i] = parseStr;
			parseStr = StringUtils.substringBeforeLast(parseStr, separatorChars);
		}
		return Arrays.asList(strList);
	}
	
	@Override
	public StatusOfChatbot start() {
		log.info("#! start");
		// With no chatbot, FAIL is returned without any call.
		if ( optChatbot.isPresent() ) {
		    final IChatBot chatbot = optChatbot.get();
		    return chatbot.start();
		} else {
			return StatusOfChatbot.FAIL;
		}
	}

	@Override
	public void stop() {
		log.info("#! stop");
		if ( optChatbot.isPresent() ) {
		    final IChatBot chatbot = optChatbot.get();
		    chatbot.stop();
		}
	}

	@Override
	public Optional<ChatListDataAsTree> getChatListPageAsTree(int domainId, String cookie, String separatorChars, int pageNo, int pageSize) {
		log.info("#!call getChatListAsTree: domainId: {}, separatorChars: {}, pageNo, pageSize",
				domainId, separatorChars, pageNo, pageSize);
		
		if ( !optChatbot.isPresent() ) {
			Optional.ofNullable( null );
		}
	    final IChatBot chatbot = optChatbot.get();
	    
		Optional<ChatListGetList> optReqChatList = chatbot.createRequestObject(TypeOfCreateObject.Naver.ChatList.CHAT_LIST_GET);
		
		List<ChatListGetList.ResponseGetList.Data> dataList = new ArrayList<>();
		
		TreeNode<String> root = new ArrayMultiTreeNode<>("ROOT");
		
		//파라메터 설정
		ChatListGetList reqChatListGetList = optReqChatList.get();
		
		// createRequestObject returns empty when reflection fails, and the get() just before this
		// line then throws NoSuchElementException.
		ChatListGetList.RequestGetList request = reqChatListGetList.getRequest();
		
		request.setCookie(cookie);	//cookie속성에 맵핑
		request.setDomainId(domainId); //domainId 속성에 맵핑
		request.setPageNo(pageNo);
		request.setPageSize(pageSize);
		
		Optional<ChatListGetList> optResChatList = chatbot.process(reqChatListGetList);
		
		// process hands back the request object itself, so the response is read from the same
		// ChatListGetList that was sent.
		ChatListGetList respChatList = optResChatList.get();
		ChatListGetList.ResponseGetList response = respChatList.getResponse();
		
		response.getData().stream().forEach(
			item -> {
			  log.debug("itemName: {}", item.getName());
			  dataList.add(item);
			}
	    );
		
		int resPageNo = response.getPageNo();
		int resPageSize = response.getPageSize();
		int resTotalPage = response.getTotalPage();
		int resCount = response.getCount();
		int responseCode = response.getResponseCode();
		String responseMessage = response.getResponseMessage();
		
		// Sorting by name sets the order in which items are inserted into the tree.
		dataList.sort( (arg1, arg2 )-> arg1.getName().compareTo( arg2.getName() ) );
		dataList.stream().forEach(
			item -> {
				final String itemName = item.getName();
				final List<String> listName = this.parse(itemName, separatorChars);
				
				listName.forEach(
						(name)->{
							TreeNode<String> node = new ArrayMultiTreeNode<>(name);


							// Removes the last level, e.g. a#/b#/c becomes a#/b; a name without
							// the separator comes back whole, so a top-level name looks itself up.
							final String parentName = StringUtils.substringBeforeLast(name, separatorChars); //ROOT#/GCMS#/Test#/종합쇼핑
							final TreeNode<String> parentNode = root.find(parentName);

							// A level whose parent is not found under ROOT is attached to ROOT;
							// otherwise it is added only when parentNode.find(name) returns null,
							// so shared prefixes become one node.
							if(parentNode == null) {
								root.add(node);
							}else if(parentNode.find(name) == null){
								parentNode.add(node);
							}

							// Item의 최종 노드에만 Item을 세팅한다.
							if(name.equals(itemName)) {
								node.setTag(item);
							}

						});
			}//item
	    );
		
		ChatListDataAsTree object = 
		    ChatListDataAsTree.builder()
		    .treeNodes(root)
		    .pageSize(resPageSize)
		    .pageNo(resPageNo)
		    .pageCount(resCount)
		    .totalPage(resTotalPage)
		    .responseCode(responseCode)
		    .responseMessage(responseMessage)
		    .build();
		
		log.info("[Result] TreeRootName: {}, TreeSize: {}", root.data(), root.size() );
		
		return Optional.ofNullable( object );
	}
	
	@Override
	public Optional<ChatListDataAsTree>
	            getChatListAllPageAsTree(int domainId, String cookie, String separatorChars) {
		log.info("#!call getChatListAsTree: domainId: {}, separatorChars: {}",
				domainId, separatorChars);
		
		// An empty chatbot Optional makes this get() throw NoSuchElementException.
		final IChatBot chatbot = optChatbot.get();
		Optional<ChatListGetList> optReqChatList =
				chatbot.createRequestObject(TypeOfCreateObject.Naver.ChatList.CHAT_LIST_GET);
		
		int currentPage = 1;	//현재 페이지 번호 (내부에서만 사용함)
		
		List<ChatListGetList.ResponseGetList.Data> dataList = new ArrayList<>();
		
		TreeNode<String> root = new ArrayMultiTreeNode<>("ROOT");
		
		//파라메터 설정
		ChatListGetList reqChatListGetList = optReqChatList.get();
		
		ChatListGetList.RequestGetList request = reqChatListGetList.getRequest();
		
		request.setCookie(cookie);	//cookie속성에 맵핑
		request.setDomainId(domainId); //domainId 속성에 맵핑
		request.setPageNo(currentPage);
		request.setPageSize(pageSize);
		
		Optional<ChatListGetList> optResChatList = chatbot.process(reqChatListGetList);
		
		ChatListGetList respChatList = optResChatList.get();
		ChatListGetList.ResponseGetList response = respChatList.getResponse();
		
		// Metadata is taken from the first page only, so the result reports page 1 and the total
		// page count as first returned.
		int resPageNo = response.getPageNo();
		int resPageSize = response.getPageSize();
		int resTotalPage = response.getTotalPage();
		int resCount = response.getCount();
		int responseCode = response.getResponseCode();
		String responseMessage = response.getResponseMessage();
		
		// Collects each page's items and stops once the page just read equals the latest
		// totalPage, reusing the same request with only pageNo changed. With totalPage 3, pages 1
		// to 3 are read and the loop breaks on page 3; with totalPage 0 it never runs and the tree
		// holds only ROOT.
		while( response.getTotalPage() >= currentPage) {
			log.debug("currentPage: {}", currentPage);
			response.getData().stream().forEach(
				item -> {
				  log.debug("itemName: {}", item.getName());
				  dataList.add(item);
				}
		    );
			
			if(response.getTotalPage() == currentPage) {
				break;
			}
			currentPage++;
			request.setPageNo(currentPage);
			
			// Processing the same object again replaces its response, which is read back below.
			optResChatList = chatbot.process(reqChatListGetList);
			respChatList = optResChatList.get();
			
			response = respChatList.getResponse();
		}
		
		dataList.sort( (arg1, arg2 )-> arg1.getName().compareTo( arg2.getName() ) );
		dataList.stream().forEach(
			item -> {
				final String itemName = item.getName();
				final List<String> listName = this.parse(itemName, separatorChars);
				
				listName.forEach(
						(name)->{
							TreeNode<String> node = new ArrayMultiTreeNode<>(name);

							final String parentName = StringUtils.substringBeforeLast(name, separatorChars); //ROOT#/GCMS#/Test#/종합쇼핑
							final TreeNode<String> parentNode = root.find(parentName);

							if(parentNode == null) {
								root.add(node);
							}else if(parentNode.find(name) == null){
								parentNode.add(node);
							}

							// Item의 최종 노드에만 Item을 세팅한다.
							if(name.equals(itemName)) {
								node.setTag(item);
							}

						});
			}//item
	    );
		
		ChatListDataAsTree object = 
		    ChatListDataAsTree.builder()
		    .treeNodes(root)
		    .pageSize(resPageSize)
		    .pageNo(resPageNo)
		    .pageCount(resCount)
		    .totalPage(resTotalPage)
		    .responseCode(responseCode)
		    .responseMessage(responseMessage)
		    .build();
		
		log.info("[Result] TreeRootName: {}, TreeSize: {}", root.data(), root.size() );
		
		return Optional.ofNullable( object );
	}

}
