/*
 * Holds an integer error code, set at construction and read through getCode.
 */
package unnamed;

public class ErrorResult
{
  protected int code;
  
  public ErrorResult(int code)
  {
    this.code = code;
  }
  
  public int getCode()
  {
    return code;
  }
}
