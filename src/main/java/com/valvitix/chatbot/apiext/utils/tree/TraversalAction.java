/*
 * Callback run on each visited tree node, with a completion check.
 */
package com.valvitix.chatbot.apiext.utils.tree;

@SuppressWarnings("rawtypes")
public interface TraversalAction<T extends TreeNode>  {
    void perform(T t);
    boolean isCompleted();
}
