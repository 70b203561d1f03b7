package com.ellazo.crypto;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.crypto.config.ConfigException;
import com.ellazo.crypto.config.CryptoConfig;
import com.ellazo.crypto.config.GlobalProperties;
import com.ellazo.km.KMInit;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.exception.SGException;

import java.io.File;
import java.io.IOException;

public class CryptoInit {
    static {
        SGAPI.init();
    }

    static String productName = "crypto";
    private static boolean initialized = false;
    private static Logger log = null;

    /**
     * Uses the "zenvetia.crypto.home" property if set. Otherwise it uses user.home plus
     * zenvetia/crypto, e.g. "/home/a" gives "/home/a/zenvetia/crypto" with a '/' separator. Throws
     * IllegalStateException if neither property is set.
     */
    private static String getUserHomeDir() {
        String dir = System.getProperties().getProperty("zenvetia." + productName + ".home");
        if (dir != null)
            return dir;
        else {
            dir = System.getProperties().getProperty("user.home");
            if (dir != null)
                return new StringBuilder(dir).append(File.separator).append("zenvetia").append(File.separator).append(productName).toString();
            else
                throw new IllegalStateException("cannot find program home path!!");
        }
    }

    /**
     * Crypto/KM Toolkit를 초기화한다.
     *
     * @param home 홈 디렉터리 경로명 (비어 있으면 기본 홈 디렉터리 사용)
     *             초기화에 실패한경우, IOException, ConfigException, SGException 예외발생
     */
    public static synchronized void init(String home) throws IOException, ConfigException, SGException {
        // The config path is relative to home, e.g. "conf/crypto-config.xml" with a '/' separator.
        init(home, "conf" + File.separator + productName + "-config.xml");
    }

    /**
     * A null or empty home falls back to getUserHomeDir. Any failure here, including an
     * IllegalStateException from the fallback, is rethrown as IOException.
     */
    private static CryptoConfig loadConfigure(String home, String path) throws IOException {
        try {
            if (home == null || home.length() <= 0) {
                home = getUserHomeDir();
            }

            // Registers home as the ${home.dir} keyword before the config file is loaded.
            GlobalProperties.getInstance().setVariable("home.dir", home);

            System.out.println("=== CryptoConfig.path: " + home + File.separator + path);
            return CryptoConfig.getInstance(home + File.separator + path);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.toString());
        }
    }

    private static void printProductInfoHeader() {
        StringBuffer buff = new StringBuffer("\r\n");
        buff.append("**********************************************************************\r\n")
                .append("*****                  KICA OpenPKI Server                       *****\r\n")
                .append("**********************************************************************");
        log.info(buff.toString());
    }

    private static void printProductInfoTailer() {
        StringBuffer buff = new StringBuffer("\r\n");
        buff.append("**********************************************************************\r\n")
                .append("Loaded Successfully. version: " + SGAPI.getVersion() + ", updated by: " + SGAPI.getUpdateDate() + "\r\n")
                .append("**********************************************************************\r\n");
        log.info(buff.toString());
    }

    /**
     * Crypto/KM Toolkit를 초기화한다.
     *
     * @param path     홈 디렉터리 경로명 (비어 있으면 기본 홈 디렉터리 사용)
     * @param confBase 홈 디렉터리 기준 환경설정 파일 경로명
     *                 초기화에 실패한경우, IOException, ConfigException, SGException 예외발생
     */
    public static synchronized void init(String path, String confBase) throws IOException, ConfigException, SGException {
        // After one successful init, later calls return at once and ignore their arguments. The
        // flag is set only after initStore succeeds, so a failed init can be retried.
        if (initialized) return;
        CryptoConfig config = loadConfigure(path, confBase);
        // The logger must be configured and obtained before printProductInfoHeader, which uses
        // log.
        LoggerFactory.getInstance().init(config.getLoggerInfo().getLoggerConfig());
        log = LoggerFactory.getInstance().getLogger(CryptoInit.class);

        printProductInfoHeader();
        KMInit.initStore(config);
        initialized = true;
        printProductInfoTailer();
    }
}
