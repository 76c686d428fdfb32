/*
 * Supplies the URL, body, method, content type and cookie for a request; file defaults to empty.
 */
package com.valvitix.chatbot.engine.naver.model;

import java.util.Optional;

public interface IModelRequest {

    Optional<String> generateUrl();

    Optional<String> generateBody();

    Optional<String> method();

    Optional<String> contentType();

    Optional<String> cookie();

    default Optional<String> file() { return Optional.empty(); }
}
