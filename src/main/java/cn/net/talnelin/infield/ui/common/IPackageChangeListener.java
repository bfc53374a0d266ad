/*
 * Single-method callback that receives one boolean package-build flag.
 */
package cn.net.talnelin.infield.ui.common;

public interface IPackageChangeListener {

    void setPackageBuildOrNot(boolean flag);
}
