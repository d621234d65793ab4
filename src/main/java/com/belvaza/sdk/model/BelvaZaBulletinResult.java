package com.belvaza.sdk.model;

/**
 * Reply to the current-notice call; data is the bulletin, or null when there is none.
 */
public class BelvaZaBulletinResult {

    private String errorCode;
    private BelvaZaBulletin data;

    public BelvaZaBulletin getData() { return data; }

    public boolean isSuccess() { return "0".equals(errorCode); }

    /**
     * startDate and endDate are epoch milliseconds. status is "on" or "off", popType
     * "beforeLogin" or "afterLogin", linkOpenMode "inapp" for links opened in the web dialog.
     */
    public static class BelvaZaBulletin {

        private String title;
        private String content;
        private String status;
        private String popType;
        private String linkOpenMode;
        private long startDate;
        private long endDate;

        public String getContent() { return content; }

        public long getEndDate() { return endDate; }

        public String getLinkOpenMode() { return linkOpenMode; }

        public String getPopType() { return popType; }

        public long getStartDate() { return startDate; }

        public String getStatus() { return status; }

        public String getTitle() { return title; }
    }
}
