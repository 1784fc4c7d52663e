package waki.mobi.ze.journal.data;

/**
 * One news category: the server id and its name. toString gives the name, which the drawer
 * grid's ArrayAdapter shows.
 */
public class CategoryItem {
	private int id;
	private String name;

	public CategoryItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
