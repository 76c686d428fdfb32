/*
 * Target type for the request definition YAML. It holds a provider name and a list of entries,
 * each giving a root and sub name together with a method, content type and URI. isValidMetaData
 * checks all entries after loading, and isEqual drives lookup by the name pair.
 */
package com.valvitix.chatbot.engine.configuration.mapper;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * chat-bot-reqinfo-***.yml 클래스 매핑
 */
public class RequestMetaInfoMapper {

    private String provider;
    private List<ReqInfo> reqinfos;

    /**
     * Stops at the first entry whose five fields include any null or empty one, and returns false.
     * An empty list returns true. The list must not be null, which load checks before calling
     * this.
     */
    public boolean isValidMetaData() {
        boolean isValidMetaDatas = true;
        for(ReqInfo info : reqinfos) {
            if(
                info.getRoot_name() != null && info.getRoot_name().length() > 0
                && info.getSub_name() != null && info.getSub_name().length() > 0
                && info.getMethod() != null   && info.getMethod().length() > 0
                && info.getContent_type() != null && info.getContent_type().length() > 0
            && info.getUri() != null && info.getUri().length() > 0) {
                continue;
            }
            isValidMetaDatas = false;
            break;
        }
        return isValidMetaDatas;
    }

    public RequestMetaInfoMapper() {
    }

    public RequestMetaInfoMapper(String provider, List<ReqInfo> reqinfos) {
        this.provider = provider;
        this.reqinfos = reqinfos;
    }

    @Getter
    @Setter
    @ToString
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ReqInfo {

        private String root_name;
        private String sub_name;
        private String method;
        private String content_type;
        private String uri;

        /**
         * Both arguments must be non-null because equals is called on them. A null field on the
         * entry just fails to match.
         */
        public boolean isEqual(String rootName, String subName) {
            System.out.println(String.format("isEqual, %s, %s", root_name, sub_name));
            if(rootName.equals(root_name) && subName.equals(sub_name)) {
                return true;
            }
            return false;
        }
    }

    public String getProvider() {
        return provider;
    }

    public List<ReqInfo> getReqinfos() {
        return reqinfos;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setReqinfos(List<ReqInfo> reqinfos) {
        this.reqinfos = reqinfos;
    }

    @Override
    public String toString() {
        return "RequestMetaInfoMapper(provider=" + this.getProvider() + ", reqinfos=" + this.getReqinfos() + ")";
    }
}
