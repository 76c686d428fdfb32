/*
 * An immutable pair: the key and value are fixed at construction and only read afterwards.
 */
package com.valvitix.chatbot.transaction.http;

/**
 * One HTTP header line, sent as key: value.
 */
public class ChatbotHttpHeader<K, V> {
	private final K key;
	private final V value;

	public ChatbotHttpHeader(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
