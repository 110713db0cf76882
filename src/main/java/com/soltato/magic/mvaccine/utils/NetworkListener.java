/*
 * Callback pair that receives either a result of type T or a non-null Throwable.
 */
package com.soltato.magic.mvaccine.utils;

import org.jetbrains.annotations.NotNull;

public interface NetworkListener<T> {
   void onSuccess(T result);

   void onFailure(@NotNull Throwable throwable);
}
