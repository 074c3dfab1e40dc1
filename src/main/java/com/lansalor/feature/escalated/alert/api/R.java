package com.lansalor.feature.escalated.alert.api;

public final class R {

   private R() {
      // DO NOTHING
   }

}
