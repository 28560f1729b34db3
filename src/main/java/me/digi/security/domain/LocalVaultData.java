package me.digi.security.domain;

import java.io.Serializable;
import java.util.UUID;

/**
 * The vault contents kept on the device: the device id (new for each new vault), the library and
 * the pCloud access.
 */
public class LocalVaultData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String deviceUUID = UUID.randomUUID().toString();
    public String libraryId;
    public String pCloudType;
    public String pCloudToken;
    public String refreshToken;
}
