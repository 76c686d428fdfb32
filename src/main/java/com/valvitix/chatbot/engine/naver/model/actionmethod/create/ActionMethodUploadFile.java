/*
 * Describes a bulk upload of action methods from a file for one domain. Like the create request,
 * the request loads its HTTP method, content type, model names and URI from RequestMetaInfo, here
 * under ACTION_METHOD / ACTION_METHOD_UPLOAD_FILE. It gives the caller the file path through
 * file() and builds the URL by putting domainId into the configured URI. The response stores the
 * status code and the raw body, and only a 200 body is decoded into success and failure counts
 * with a result for each row.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.create;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonResponseActionMethod;

import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

/*
 * 액션 메서드 파일 업로드 <br>
 * <br>
 * 액션 메서드 > 일반 > 액션 메서드 일괄 등록 기능 <br>
 */
@Slf4j
@Getter
@Setter
@ToString
public class ActionMethodUploadFile implements IModel {
	private RequestUploadFile request;
	private ResponseUploadFile response;

	{
		request = new RequestUploadFile();
		response = new ResponseUploadFile();
	}

	@Override
	public void setResponse(IModelResponse response) {
		this.response = (ResponseUploadFile) response;
	}

	@NoArgsConstructor
	@Getter
	@ToString(callSuper = true)
	public static class RequestUploadFile extends CommonRequest implements IModelRequest {
		private String rootName = "ACTION_METHOD";
		private String subName = "ACTION_METHOD_UPLOAD_FILE";
		@Setter
		private String fileFullPath;
		@Setter
		private int domainId ;

		{
			// If no meta info is found for these names, none of the setters below run.
			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

			reqMetaInfo.ifPresent(r -> {
				HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

				setProvider(provider.orElse(""));
				setHttpMethodType(type);
				setContentType(r.getContent_type());
				setModelRootName(r.getRoot_name());
				setModelSubName(r.getSub_name());
				setRequestURL(r.getUri());
			});
		}
		
		@Override
		public boolean isValid() {
			// domainId defaults to 0, so it must be set to a positive value before generateUrl
			// returns anything.
			if (super.isValid() && domainId > 0) {
				return true;
			}
			return false;
		}
		
		@Override
		public Optional<String> generateUrl() {
			log.debug("generateUrl");
			if (!this.isValid()) {
				return Optional.empty();
			}
			// The configured URI acts as the format string that takes domainId, so a URI ending in
			// /%d with domainId 7 ends in /7.
			String generateUrl = String.format(this.getRequestURL(), domainId);
			log.debug("getRequestURL: {}", this.getRequestURL());
			log.debug("generateUrl: {}", generateUrl);
			return Optional.ofNullable(generateUrl);
		}

		@Override
		public Optional<String> generateBody() {
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			return Optional.ofNullable(_gson.toJson(this));
		}
		
		@Override
		public Optional<String> method() {
			return Optional.ofNullable(this.getHttpMethodType().name());
		}
		
		@Override
		public Optional<String> cookie() {
			return Optional.ofNullable(this.getCookie());
		}

		@Override
		public Optional<String> file() {
			// This is empty until setFileFullPath is called.
			return Optional.ofNullable(this.fileFullPath);
		}

		@Override
		public Optional<String> contentType() {
			return Optional.ofNullable(this.getContentType());
		}
	}

	@NoArgsConstructor
	@AllArgsConstructor
	@Getter
	@Setter
	@ToString(callSuper = true)
	public static class ResponseUploadFile extends CommonResponseActionMethod implements IModelResponse {
		private Response200 response200;

		@Override
		public ResponseUploadFile parse(int respCode, String strJson) {
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// Unlike the create response, this fills and returns the current object instead of
			// building one through fromJson.
			this.setResponseCode(respCode);
			this.setResponseMessage(strJson);
			// Any other status is only logged, and response200 keeps whatever value it held
			// before.
			if (respCode == 200) {
				this.response200 = _gson.fromJson(strJson, Response200.class);
			} else {
				log.warn("Not support type: {}, strJson: {}", respCode, strJson);
			}
			return this;
		}

		@ToString
		@NoArgsConstructor
		@Getter
		@Setter
		public class Response200 {
			@Expose
			private String code;
			@Expose
			private String message;
			@Expose
			private Data data;
		}

		@Getter
		@Setter
		@ToString
		@NoArgsConstructor
		@AllArgsConstructor
		public class Data {
			/**
			 * These are the counts of rows that succeeded and failed, and rows holds the outcome
			 * for each entry.
			 */
			@Expose
			private int successNum;
			@Expose
			private int failNum;
			@Expose
			private List<Row> rows;
		}

		@Getter
		@Setter
		@ToString
		@NoArgsConstructor
		@AllArgsConstructor
		public class Row {
			@Expose
			private String name;
			/**
			 * The type is Boolean rather than boolean, so it stays null when the reply leaves it
			 * out.
			 */
			@Expose
			private Boolean success;
			@Expose
			private String message;
		}
	}
}
