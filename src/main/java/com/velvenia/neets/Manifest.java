package com.velvenia.neets;

public final class Manifest {
      /**
       * Each permission name is prefixed with the application package com.velvenia.neets.
       */
      public static final class permission {
            public static final String C2D_MESSAGE="com.velvenia.neets.permission.C2D_MESSAGE";
            public static final String JPUSH_MESSAGE="com.velvenia.neets.permission.JPUSH_MESSAGE";
            public static final String MIPUSH_RECEIVE="com.velvenia.neets.permission.MIPUSH_RECEIVE";
      }
}
