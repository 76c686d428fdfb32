/*
 * Holds one page of a chat list as a string tree, along with the response code, the response
 * message and the paging counters. Instances are made through the Lombok builder on the
 * package-private constructor, and the tree is read back as an Optional.
 */
package com.valvitix.chatbot.apiext.interfaces.naver.model;

import com.valvitix.chatbot.apiext.utils.tree.TreeNode;

import java.util.Optional;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ChatListDataAsTree {

    private TreeNode<String> treeNodes;
    private int responseCode;
    private String responseMessage;
    private int pageSize;
    private int totalPage;
    private int pageNo;
    private int pageCount;

    /**
     * Lombok leaves this hand-written getter in place of its own, so callers get an empty Optional
     * when no tree was set.
     */
    public Optional<TreeNode<String>> getTreeNodes() {
        return Optional.ofNullable(treeNodes);
    }

    @Builder
    ChatListDataAsTree(TreeNode<String> treeNodes, int responseCode, String responseMessage, int pageSize
    , int totalPage, int pageNo, int pageCount) {
        this.treeNodes = treeNodes;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.pageSize = pageSize;
        this.totalPage = totalPage;
        this.pageNo = pageNo;
        this.pageCount = pageCount;
    }

}
