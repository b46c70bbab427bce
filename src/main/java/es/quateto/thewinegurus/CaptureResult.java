/*
 * Recognition outcome filled by RecognitionTask; both fields are -1 when no template matched.
 */
package es.quateto.thewinegurus;

public class CaptureResult
{
	final ActivityCapture capture;
	public CaptureResult(ActivityCapture capture) {
		super();
		this.capture = capture;
	}
	public int wineIndex;
	public int matchScore;
}
