package com.pelsavio.neutron;

/**
 * The one cloud session of the process: its network settings and the endpoints that the login
 * fills in.
 */
public class CloudSession {
    private static CloudSession instance;
    private final NetworkConfig config = new NetworkConfig();

    /**
     * These fields stay null until the login fills them in, so readers must allow for null before
     * that.
     */
    public String session;
    public String rootPath;
    public String token;
    public String userHash;
    public String recycleBinBase;
    public String filesBase;
    public String emailService;
    public String sharedByMe;
    public String sharedWithMe;
    public String shareLinksForJbox;
    public String getJournal;
    public String account;
    public String accountId;

    /**
     * The session is created lazily under the class lock, so every caller shares one session and
     * its config.
     */
    public static synchronized CloudSession getInstance() {
        if (instance == null) {
            instance = new CloudSession();
        }
        return instance;
    }

    public NetworkConfig getConfig() {
        return config;
    }
}
