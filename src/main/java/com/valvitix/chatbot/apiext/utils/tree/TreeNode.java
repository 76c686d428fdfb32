/*
 * Builds and walks a generic tree. Each node holds a value, a parent link and a free-form tag, and
 * subclasses choose how children are stored through subtrees() and addSubtree(). add() links the
 * child to this node before the subclass stores it. find, size and traversePreOrder recurse over
 * subtrees() depth-first, in the order the subclass returns the children.
 */
package com.valvitix.chatbot.apiext.utils.tree;

import java.util.Collection;

/**
 * A node of a tree: its data, its parent, its children and a tag that a caller may attach.
 */
public abstract class TreeNode<T> {

	private final T data;
	private TreeNode<T> parent;
	private Object tag;

	protected TreeNode(T data) {
		this.data = data;
	}

	public T data() {
		return data;
	}

	/**
	 * Null for the root.
	 */
	public TreeNode<T> parent() {
		return parent;
	}

	public abstract Collection<? extends TreeNode<T>> subtrees();

	/**
	 * Appends subtree as the last child of this node.
	 */
	public boolean add(TreeNode<T> subtree) {
		subtree.parent = this;
		return addSubtree(subtree);
	}

	protected abstract boolean addSubtree(TreeNode<T> subtree);

	/**
	 * The first node, in pre-order from this one, whose data equals the given data; null when none does.
	 */
	public TreeNode<T> find(T data) {
		// The match is null-safe: a null query finds the first node whose data is null.
		if (data == null ? this.data == null : data.equals(this.data)) {
			return this;
		}
		for (TreeNode<T> subtree : subtrees()) {
			TreeNode<T> found = subtree.find(data);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The number of nodes in this subtree, this node included.
	 */
	public int size() {
		int size = 1;
		for (TreeNode<T> subtree : subtrees()) {
			size += subtree.size();
		}
		return size;
	}

	/**
	 * Visits this node, then each child's subtree in order, until the action is completed.
	 */
	public void traversePreOrder(TraversalAction<TreeNode<T>> action) {
		// This is checked on entry to every call, so once perform completes the action, each
		// remaining node returns here without being visited.
		if (action.isCompleted()) {
			return;
		}
		action.perform(this);
		for (TreeNode<T> subtree : subtrees()) {
			subtree.traversePreOrder(action);
		}
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
