package com.alrarex.core.internal.util;

import java.util.UUID;

public class UuidUtils {
    public static UUID randomId() {
        return UUID.randomUUID();
    }
}
