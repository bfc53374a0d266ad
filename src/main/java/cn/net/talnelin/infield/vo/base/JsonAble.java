/*
 * Contract for objects that render themselves as JSON message text in two forms.
 */
package cn.net.talnelin.infield.vo.base;

public interface JsonAble {
	  public String toJson();
      public String encodeToJson();
}
