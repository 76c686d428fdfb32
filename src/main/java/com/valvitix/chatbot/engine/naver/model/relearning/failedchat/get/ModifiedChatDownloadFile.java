/*
 * Describes one relearning call that fetches the modified-chat download file for a domain over a
 * time window, pairing a request with a response holder. Building the request looks up the HTTP
 * method, content type, model names and URL template in RequestMetaInfo under its root and sub
 * names. generateUrl checks the fields, formats both timestamps, and fills the template with
 * domain id, start and end. file() hands back the local path. The response only records the status
 * code and the raw body text.
 */
package com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.relearning.common.CommonResponseReLearning;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NoArgsConstructor
@ToString
public class ModifiedChatDownloadFile implements IModel {
	private final static Logger log = LoggerFactory.getLogger(ModifiedChatDownloadFile.class);

	@Getter
	@Setter
	private RequestModifiedChatDownloadFile request = new RequestModifiedChatDownloadFile();

	@Getter
	private ResponseModifiedChatDownloadFile response = new ResponseModifiedChatDownloadFile();

	/**
	 * The cast throws ClassCastException for any IModelResponse other than
	 * ResponseModifiedChatDownloadFile.
	 */
	@Override
	public void setResponse(IModelResponse response) {
		this.response = (ResponseModifiedChatDownloadFile) response;
	}

	@NoArgsConstructor
	@ToString(callSuper = true)
	public static class ResponseModifiedChatDownloadFile extends CommonResponseReLearning implements IModelResponse {

		@Override
		public ResponseModifiedChatDownloadFile parse(int respCode, String strJson) {
			super.setResponseCode(respCode);
			super.setResponseMessage(strJson);
			return this;
		}
	}

	@ToString(callSuper = true)
	@Getter
	@Setter(AccessLevel.NONE)
	public static class RequestModifiedChatDownloadFile extends CommonRequest implements IModelRequest {
		/**
		 * These keys must stay declared above the initializer block, because Java runs field
		 * initializers and initializer blocks in textual order; moved below it, the lookup would
		 * receive nulls.
		 */
		private String rootName = "RE_LEARNING";
		private String subName = "MODIFIED_CHAT_DOWNLOAD_FILE";

		@Setter(AccessLevel.PUBLIC)
		private String fileFullPath;
		@Setter(AccessLevel.PUBLIC)
		private int domainId;
		@Setter(AccessLevel.PUBLIC)
		private LocalDateTime startDateTime;
		@Setter(AccessLevel.PUBLIC)
		private LocalDateTime endDateTime;
		/**
		 * Filled only by generateTime, so they remain null until a generateUrl call passes
		 * validation; they have no getter.
		 */
		@Getter(AccessLevel.NONE)
		private String startTime;
		@Getter(AccessLevel.NONE)
		private String endTime;

		{
			// Start and end both default to the current moment, so a caller that skips the setters
			// gets an almost zero-length window.
			generateDefaultValue();

			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();

			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
			// When no metadata entry matches, nothing is copied into the base request.
			reqMetaInfo.ifPresent(r -> {
				// valueOf throws IllegalArgumentException if the configured method name matches no
				// constant, which makes construction fail.
				HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

				// An absent provider is stored as an empty string.
				super.setProvider(provider.orElse(""));
				super.setHttpMethodType(type);
				super.setContentType(r.getContent_type());
				super.setModelRootName(r.getRoot_name());
				super.setModelSubName(r.getSub_name());
				super.setRequestURL(r.getUri());
			});

		}

		private void generateDefaultValue() {
			this.startDateTime = LocalDateTime.now();
			this.endDateTime = LocalDateTime.now();
		}

		private void generateTime() {
			// The pattern gives a zero-padded 24-hour time to whole seconds, with no fractional
			// part and no zone.
			final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

			this.startTime = this.startDateTime.format(dtf);
			this.endTime = this.endDateTime.format(dtf);
		}

		@Override
		public boolean isValid() {
			boolean ret = false;
			// The start and end are not compared, so a reversed window still counts as valid.
			if (super.isValid() == true && domainId > 0 && fileFullPath != null && fileFullPath.length() > 0
					&& startDateTime != null && endDateTime != null) {
				ret = true;
			}
			return ret;
		}

		@Override
		public Optional<String> generateUrl() {
			log.debug("generateUrl");
			if (isValid() == false) {
				return Optional.empty();
			}

			// This runs only after isValid has confirmed that both date-times are non-null, so
			// formatting cannot hit null.
			generateTime();

			// The template's format specifiers receive domainId, startTime and endTime in that
			// order; a template with more specifiers than these three throws
			// MissingFormatArgumentException.
			String generateUrl = String.format(getRequestURL(), domainId, startTime, endTime);

			log.debug("getRequestURL: {}", getRequestURL());
			log.debug("generateUrl: {}", generateUrl);

			// String.format never returns null, so the result is always present once validation
			// passes.
			return Optional.ofNullable(generateUrl);
		}

		@Override
		public Optional<String> generateBody() {
			// Gson serializes only fields marked @Expose, and none of the fields declared in this
			// class carry it.
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			return Optional.ofNullable(_gson.toJson(this));
		}

		@Override
		public Optional<String> method() {
			// This relies on a non-null method type, which this class sets only when the metadata
			// lookup succeeds.
			return Optional.ofNullable(getHttpMethodType().name());
		}

		@Override
		public Optional<String> cookie() {
			return Optional.ofNullable(getCookie());
		}

		@Override
		public Optional<String> file() {
			return Optional.ofNullable(fileFullPath);
		}

		@Override
		public Optional<String> contentType() {
			return Optional.ofNullable(getContentType());
		}
	}
}
