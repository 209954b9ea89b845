/*
 * Empty base class that MathOps extends.
 */
package ranges;

class MathBase
{
}
