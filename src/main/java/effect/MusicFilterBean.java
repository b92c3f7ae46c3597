/*
 * Holds one music filter entry: an id, a drawable resource id, a path and an optional music
 * string. The three-argument constructor leaves music null, so getMusic returns null for such
 * entries. toString prints drawableId, path and music but not id.
 */
package effect;

public class MusicFilterBean {

    private int drawableId;
    private String path;
    private String music;
    private int id;

    public MusicFilterBean(int id,int drawableId, String path) {

        this.id = id;

        this.drawableId = drawableId;
        this.path = path;
    }

    public MusicFilterBean(int id,int drawableId, String path, String music) {
        this.id = id;


        this.drawableId = drawableId;
        this.path = path;

        this.music = music;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getMusic() {
        return music;
    }

    public String getPath() {
        return path;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "MusicFilterBean{" +
                "drawableId=" + drawableId +
                ", path='" + path + '\'' +
                ", music='" + music + '\'' +
                '}';
    }
}
