/*
 * Holds an integer error code, set at construction and read through getCode.
 */
package unnamed;

public class ErrorResult
{
  protected int errorCode;
  
  public ErrorResult(int paramInt)
  {
    errorCode = paramInt;
  }
  
  public int getCode()
  {
    return errorCode;
  }
}
