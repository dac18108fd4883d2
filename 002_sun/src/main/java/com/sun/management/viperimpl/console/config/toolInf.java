/*
 * Contract for config tools: run exec, then read its exit status.
 */
package com.sun.management.viperimpl.console.config;

public interface toolInf {
  public int getExecStatus();
  public void exec(String[] args) throws Exception;
}
