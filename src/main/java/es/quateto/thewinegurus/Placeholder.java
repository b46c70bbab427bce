/*
 * Declares an empty package-private class with no fields or methods.
 */
package es.quateto.thewinegurus;

class Placeholder {

}
