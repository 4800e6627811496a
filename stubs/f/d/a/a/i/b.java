// Stand-in for the configuration type of an unidentified image-loader library (obfuscated name
// f.d.a.a.i.b), the parameter of app.configureImageLoader, which nothing calls.
package f.d.a.a.i;

public class b {
}
