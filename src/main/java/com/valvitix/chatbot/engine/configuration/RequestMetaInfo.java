/*
 * Loads the request definitions from a YAML file into one shared mapper, then looks up a single
 * definition by its root and sub name. load must run before lookups return anything. unload clears
 * the mapper, after which getProvider and getRequestMetaInfo return empty.
 */
package com.valvitix.chatbot.engine.configuration;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.define.ReturnValueOfChatbotEngine;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 챗봇 API 호출 정보 로드
 */
public class RequestMetaInfo {

    private final static Logger log = LoggerFactory.getLogger(RequestMetaInfo.class);

    /**
     * Created eagerly, so every caller shares the same loaded mapper state.
     */
    private static RequestMetaInfo _INSTANCE = new RequestMetaInfo();

    /**
     * Stays null until a load gets past the null check, and is null again after unload.
     */
    private RequestMetaInfoMapper mapperClass = null;

    public static RequestMetaInfo getInstance() {
        return _INSTANCE;
    }

    /**
     * 리소스를 읽어 객체 매핑.
     */
    private <T> T readYaml(String path, Class<T> t) throws IOException {
        // Jackson maps YAML keys onto properties by name, so keys such as reqinfos and root_name
        // must match the mapper's property names.
        ObjectMapper mapper = new ObjectMapper(new YAMLFactory());
        return mapper.readValue(new File(path), t);
    }

    /**
     * 리소스 언로딩.
     */
    public void unload() {
        log.info("unload.");
        mapperClass = null;
    }

    /**
     * 리소스 로딩.
     */
    public ReturnValueOfChatbotEngine load() throws URISyntaxException, IOException {
        log.info("load meta info!!!");

        ClassLoader classLoader = getClass().getClassLoader();
        String loadFileName = "chat-bot-reqinfo-naver.yml";

        File f = new File(loadFileName);
        log.debug("load file name: {}, CanonicalPath: {}", loadFileName, f.getCanonicalPath());

        // This runs before either read, so the classpath resource must exist even when the
        // working-directory file loads; otherwise requireNonNull throws.
        String filepath = Objects.requireNonNull(classLoader.getResource(loadFileName)).getFile();
        try{
            log.debug("load yml, 1st path: {}", f.getCanonicalPath());
            // Tries the file in the working directory first. If that read fails, the classpath
            // copy is read, and an IOException from that second read propagates.
            mapperClass = readYaml(f.getCanonicalPath(), RequestMetaInfoMapper.class);
        }
        catch(IOException e) {
            log.debug("load yml, next step, 2nd path: {}", filepath);
            mapperClass = readYaml(filepath, RequestMetaInfoMapper.class);
        }
        // Guards against the YAML reader giving back no object, or one without a request list.
        if(mapperClass == null || mapperClass.getReqinfos() == null) {
            mapperClass = null;
            return ReturnValueOfChatbotEngine.FAIL;
        }

        mapperClass.getReqinfos().stream().forEach(reqinfo ->
             log.debug("loaded request info, {}", reqinfo));

        // An empty request list passes this check. When validation fails, mapperClass keeps the
        // parsed data.
        if(mapperClass.isValidMetaData() == false) {
            log.error("invalid meta data..");
            return ReturnValueOfChatbotEngine.FAIL;
        }

        return ReturnValueOfChatbotEngine.SUCCESS;
    }

    public Optional<String> getProvider() {
        return Optional.ofNullable(mapperClass).map(RequestMetaInfoMapper::getProvider);
    }

    /**
     * Returns the first entry whose two names both match, so with duplicates the earlier entry
     * wins. Returns empty when nothing is loaded or nothing matches.
     */
    public Optional<RequestMetaInfoMapper.ReqInfo> getRequestMetaInfo(String rootName, String subName) {
        Optional<RequestMetaInfoMapper.ReqInfo> rreqInfo = Optional.empty();

        if(mapperClass!=null) {
            rreqInfo = mapperClass
                    .getReqinfos()
                    .stream()
                    .filter(reqInfo -> reqInfo
                    .isEqual(rootName, subName))
                    .findFirst();
            }
        rreqInfo.ifPresent(c -> log.debug("getRequestMetaInfo, {}, {}", c.getRoot_name(), c.getSub_name()));
        return rreqInfo;
    }

}
