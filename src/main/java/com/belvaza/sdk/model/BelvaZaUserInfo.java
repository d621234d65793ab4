package com.belvaza.sdk.model;

import java.util.List;

/**
 * Reply to the user-info call and to the third-party bind and unbind calls.
 */
public class BelvaZaUserInfo {

    private String errorCode;
    private String errorMsg;
    private Info data;

    public Info getData() { return data; }

    public String getErrorCode() { return errorCode; }

    public String getErrorMsg() { return errorMsg; }

    public boolean isSuccess() { return "0".equals(errorCode); }

    /**
     * birth is epoch milliseconds and may be absent.
     */
    public static class Info {

        private String loginName;
        private String name;
        private String nickName;
        private String email;
        private String headUrl;
        private String gender;
        private Long birth;
        private List<ThirdBindInfo> thirdBindInfo;

        public Long getBirth() { return birth; }

        public String getEmail() { return email; }

        public String getGender() { return gender; }

        public String getHeadUrl() { return headUrl; }

        public String getLoginName() { return loginName; }

        public String getName() { return name; }

        public String getNickName() { return nickName; }

        public List<ThirdBindInfo> getThirdBindInfo() { return thirdBindInfo; }
    }

    /**
     * One bound third-party account: platformType (e.g. "google", "facebook") and its openId.
     */
    public static class ThirdBindInfo {

        private String platformType;
        private String openId;

        public String getOpenId() { return openId; }

        public String getPlatformType() { return platformType; }
    }
}
