package errors;

/**
 * Thrown for an index a group does not have.
 */
public class InvalidIndexException extends RuntimeException
{
}
