/*
 * Stores children in an ArrayList, so they are visited in insertion order, duplicates are kept,
 * and addSubtree always returns true.
 */
package com.valvitix.chatbot.apiext.utils.tree.multinode;

import com.valvitix.chatbot.apiext.utils.tree.TreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A tree node that keeps any number of children in a list, in the order they were added.
 */
public class ArrayMultiTreeNode<T> extends TreeNode<T> {

	private final List<TreeNode<T>> subtrees = new ArrayList<>();

	public ArrayMultiTreeNode(T data) {
		super(data);
	}

	@Override
	public Collection<? extends TreeNode<T>> subtrees() {
		// Returns the backing list itself, not a copy.
		return subtrees;
	}

	@Override
	protected boolean addSubtree(TreeNode<T> subtree) {
		return subtrees.add(subtree);
	}
}
